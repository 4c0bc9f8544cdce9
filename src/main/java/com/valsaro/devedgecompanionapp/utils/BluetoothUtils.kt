/*
 * Reports whether Bluetooth is switched off by reading the enabled flag of the adapter from the
 * system BluetoothManager.
 */
package com.valsaro.devedgecompanionapp.utils

import android.bluetooth.BluetoothManager
import android.content.Context

/**
 * Utils class for Bluetooth
 */
object BluetoothUtils {

    fun isBluetoothOff(context: Context?): Boolean {
        val bluetoothManager = context?.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        return !bluetoothManager.adapter.isEnabled
    }
}
