/*
 * Receives BLE scan results and keeps only boards that Utils.isDevEdgeBoard accepts and that are
 * not yet known. Each new board is stored by address in the map passed in, and the whole map is
 * then handed to listener. When a scan fails, the scan is stopped using this same callback.
 */
package com.valsaro.devedgecompanionapp.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.util.Log
import com.valsaro.devedgecompanionapp.debug.DebugLogger
import com.valsaro.devedgecompanionapp.utils.Utils

class BluetoothScanCallbackHandler(
    private var foundDeviceIds: HashMap<String, BluetoothDevice>,
    private var bleAdapter: BluetoothAdapter?
) : ScanCallback() {

    private val TAG = BluetoothScanCallbackHandler::class.java.simpleName
    /**
     * Must be assigned before the first matching result arrives, or the lateinit access throws.
     */
    lateinit var listener: (HashMap<String, BluetoothDevice>) -> Unit

    override fun onScanResult(callbackType: Int, result: ScanResult) {
        super.onScanResult(callbackType, result)
        val deviceName = result.device.name
        val deviceAddress = result.device.address

        // The address is the key, so repeated advertisements from a known board are ignored. The
        // caller's map is changed in place.
        if (!foundDeviceIds.containsKey(deviceAddress) && Utils.isDevEdgeBoard(deviceName)) {
            DebugLogger.addLog(TAG, "New device found: ${deviceName} ${deviceAddress}")
            foundDeviceIds[deviceAddress] = result.device
            listener(foundDeviceIds)
        }
    }

    override fun onScanFailed(errorCode: Int) {
        super.onScanFailed(errorCode)
        stopScanning()
        Log.e(TAG, "Error scanning: $errorCode")
    }

    fun stopScanning() {
        DebugLogger.addLog(TAG, "stopScanning")
        bleAdapter?.let {
            val scanner = it.bluetoothLeScanner
            if (scanner != null) {
                // stopScan finds the scan by its callback, so it must be given this instance.
                scanner.stopScan(this)
            }
        }

    }
}
