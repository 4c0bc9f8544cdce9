/*
 * Maps command names to a Bluetooth characteristic UUID and an access type, built once in the
 * companion's init block and looked up through getCommand. Several names share one characteristic
 * and differ only in whether it is read, written or subscribed to. Unknown names fall back to the
 * same UUID as the "Invalid" entry.
 */
package com.valsaro.devedgecompanionapp.device

import java.util.HashMap
import java.util.UUID

const val BLE_READ = 0
const val BLE_WRITE = 1
const val BLE_NOTIFICATION = 2

/**
 * type holds one of BLE_READ, BLE_WRITE or BLE_NOTIFICATION; the constructor is private, so
 * instances come only from the map below or from the fallback in getCommand.
 */
class DevkitCommand private constructor(uuid: String, var type: Int) {

    /**
     * UUID.fromString throws IllegalArgumentException on a malformed string, and because this runs
     * inside the companion init, one bad entry would fail the first use of the class; it accepts
     * the uppercase form used for getIRLight.
     */
    var characteristicUUID: UUID = UUID.fromString(uuid)
    /**
     * Mutable and shared: each map entry is a single instance, so a payload set on a command is
     * still there the next time getCommand returns that name.
     */
    var payload: ByteArray? = null

    companion object {
        private val commands = HashMap<String, DevkitCommand>()

        init {
            commands["getTemperature"] = DevkitCommand("00002a6e-0000-1000-8000-00805f9b34fb", BLE_READ)
            commands["getBattery"] = DevkitCommand( "00002a19-0000-1000-8000-00805f9b34fb", BLE_READ)
            commands["getPowerSource"] = DevkitCommand( "ec61a454-ed01-a5e8-b8f9-de9ec026ec51", BLE_READ)
            commands["getCellTowers"] = DevkitCommand( "55f78d7f-6f97-4444-9b77-00dcc9d5a07c", BLE_READ)
            commands["getCellularSignal"] = DevkitCommand( "e3b403a4-e97d-4401-8d09-87b6af705298", BLE_READ)
            commands["getCellularIMEI"] = DevkitCommand("02d93bc0-46da-4444-9527-a063f082023b", BLE_READ)
            commands["getDebugLog"] = DevkitCommand("d3bec995-37f9-4fee-97c0-6f494a95530d", BLE_READ)
            commands["getAirPressure"] = DevkitCommand("00002a6d-0000-1000-8000-00805f9b34fb", BLE_READ)
            commands["getAmbientLight"] = DevkitCommand("00002afb-0000-1000-8000-00805f9b34fb", BLE_READ)
            commands["notifyAcceleration"] = DevkitCommand( "c4c1f6e2-4be5-11e5-885d-feff819cdc9f", BLE_NOTIFICATION)
            commands["getAcceleration"] = DevkitCommand( "c4c1f6e2-4be5-11e5-885d-feff819cdc9f", BLE_READ)
            commands["notifyButton"] = DevkitCommand( "00002a57-0000-1000-8000-00805f9b34fb", BLE_NOTIFICATION)
            commands["digitalFromBoard"] = DevkitCommand("00002a56-0000-1000-8000-00805f9b34fb", BLE_READ)
            commands["digitalToBoard"] = DevkitCommand("00002a56-0000-1000-8000-00805f9b34fb", BLE_WRITE)
            commands["notifyButton"] = DevkitCommand("00002a57-0000-1000-8000-00805f9b34fb", BLE_NOTIFICATION)
            commands["readButton"] = DevkitCommand("00002a57-0000-1000-8000-00805f9b34fb", BLE_READ)
            commands["getWifiName"] = DevkitCommand("2618484d-7465-bc3f-b8f9-35f1af1c6f16", BLE_READ)
            commands["getWifiSignal"] = DevkitCommand("5ed074fa-7205-4395-a95c-2223928bdc64", BLE_READ)
            commands["getIMEI"] = DevkitCommand("02d93bc0-46da-4444-9527-a063f082023b", BLE_READ)
            commands["getIRLight"] = DevkitCommand("EEDC804D-AF50-4488-942E-B4E9043F1687", BLE_READ)
            commands["Invalid"] = DevkitCommand("00000000-0000-1000-8000-00805f9b34fb", BLE_READ)
        }

        fun getCommand(name: String): DevkitCommand {
            val command = commands[name]
            // Unknown names get a fresh command with the invalid UUID
            return command ?: DevkitCommand("00000000-0000-1000-8000-00805f9b34fb", BLE_READ)
        }
    }
}
