/*
 * Stand-in for the development board, a device these machines lack (see README.md). It plays the
 * board on Robolectric's Bluetooth shadows for the start runner and the tests: it advertises,
 * accepts a GATT connection, answers each read from the values its caller set, in the
 * little-endian byte forms that BluetoothConnectionManager decodes, keeps what the app writes and
 * sends notifications once the app has enabled them.
 */
package board

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.valsaro.devedgecompanionapp.device.DevkitCommand
import org.robolectric.Shadows.shadowOf
import java.math.BigInteger
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import kotlin.math.roundToInt

class BoardStandIn(context: Context, val name: String = "TMO Board Stand-in", val address: String = "00:11:22:33:44:55") {

    private val adapter = context.getSystemService(BluetoothManager::class.java).adapter
    private val service = BluetoothGattService(UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
    val device: BluetoothDevice = adapter.getRemoteDevice(address).also { shadowOf(it).setName(name) }
    var gatt: BluetoothGatt? = null
        private set

    var temperature = 0f
        set(value) { field = value; store("getTemperature", int32((value * 100).roundToInt())) }
    var airPressure = 0f
        set(value) { field = value; store("getAirPressure", int32((value * 10000).roundToInt())) }
    var ambientLight = 0f
        set(value) { field = value; store("getAmbientLight", int32((value * 100).roundToInt())) }
    var infrared = 0f
        set(value) { field = value; store("getIRLight", int32((value * 10).roundToInt())) }

    /** The LED bitmask, as set here or as last written by the app (big-endian, as it sends it). */
    var led: Int
        get() = BigInteger(characteristic("digitalToBoard").value).toInt()
        set(value) = store("digitalToBoard", byteArrayOf(value.toByte()))

    init {
        COMMANDS.map { DevkitCommand.getCommand(it).characteristicUUID }.distinct().forEach { uuid ->
            val characteristic = BluetoothGattCharacteristic(
                uuid,
                BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE
            )
            characteristic.addDescriptor(BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE))
            characteristic.value = ByteArray(8)
            service.addCharacteristic(characteristic)
        }
        shadowOf(device).setGattConnectionInterceptor { newGatt ->
            gatt = newGatt
            shadowOf(newGatt).addDiscoverableService(service)
            // The connection completes later, as a radio's would, not inside connectGatt.
            Handler(Looper.getMainLooper()).post { shadowOf(newGatt).notifyConnection(address) }
        }
    }

    /** Advertises to the scans running now and to those started later. */
    fun advertise() {
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        val result = ScanResult(device, null, -60, 0L)
        scanner.addScanResult(result)
        scanner.scanCallbacks.toList().forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
    }

    /** Sets the board's button and notifies the app of it. */
    fun pressButton(pressed: Boolean) {
        store("readButton", byteArrayOf(if (pressed) 1 else 0))
        notifyApp("readButton")
    }

    /** Sets the acceleration, each axis as little-endian 16-bit hundredths, and notifies the app of it. */
    fun accelerate(x: Float, y: Float, z: Float) {
        val bytes = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
        listOf(x, y, z).forEach { bytes.putShort((it * 100).roundToInt().toShort()) }
        store("getAcceleration", bytes.array())
        notifyApp("getAcceleration")
    }

    private fun notifyApp(command: String) {
        val connected = gatt ?: return
        val characteristic = characteristic(command)
        if (characteristic.getDescriptor(CLIENT_CONFIG).value contentEquals BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) {
            shadowOf(connected).gattCallback.onCharacteristicChanged(connected, characteristic, characteristic.value)
        }
    }

    private fun characteristic(command: String) = service.getCharacteristic(DevkitCommand.getCommand(command).characteristicUUID)

    private fun store(command: String, bytes: ByteArray) {
        characteristic(command).value = bytes
    }

    private fun int32(value: Int) = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array()

    private companion object {
        val CLIENT_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        val COMMANDS = listOf(
            "getTemperature", "getBattery", "getPowerSource", "getCellTowers", "getCellularSignal", "getIMEI",
            "getDebugLog", "getAirPressure", "getAmbientLight", "getAcceleration", "readButton", "digitalToBoard",
            "getWifiName", "getWifiSignal", "getIRLight"
        )
    }
}
