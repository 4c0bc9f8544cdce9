/*
 * Manages the app's Bluetooth LE link to one DevEdge board. It scans for devices, connects a GATT
 * client to the one chosen by id, and turns the board's characteristic values into fields of the
 * shared ConnectedDevEdgeBoard object, which is announced through local broadcasts. Reads, writes
 * and subscriptions go through a single command queue, so only one GATT operation is outstanding
 * at a time: enqueueCommand starts work when the queue was empty, and each GATT completion
 * callback in BluetoothGattHandler calls dequeueCommand to start the next. A java.util.Timer
 * re-enqueues sensor reads every two seconds until stopPolling or disconnect runs. The expected
 * order is startBLEScan, connectToDevice, then the monitor, poll or get calls, since a command
 * issued before services are discovered is dropped by executeCommand.
 */
package com.valsaro.devedgecompanionapp.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.valsaro.devedgecompanionapp.debug.DebugLogger
import com.valsaro.devedgecompanionapp.device.BLE_NOTIFICATION
import com.valsaro.devedgecompanionapp.device.BLE_READ
import com.valsaro.devedgecompanionapp.device.BLE_WRITE
import com.valsaro.devedgecompanionapp.device.ConnectedDevEdgeBoard
import com.valsaro.devedgecompanionapp.device.DevkitCommand
import com.valsaro.devedgecompanionapp.utils.Constants
import com.valsaro.devedgecompanionapp.utils.Utils
import java.math.BigInteger
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue

object BluetoothConnectionManager {

    private val TAG = BluetoothConnectionManager::class.java.simpleName

    /**
     * Set by startBLEScan; until then stopScanning does nothing, because the safe calls stop at
     * null.
     */
    private var adapter: BluetoothAdapter? = null
    /**
     * The GATT client of the current connection; executeCommand and the read callback issue every
     * operation through it, and the disconnect callback clears it.
     */
    private var currentGatt: BluetoothGatt? = null
    /**
     * Kept so that stopScanning stops the same callback object that startBLEScan registered.
     */
    private var scanCallback: ScanCallback? = null
    /**
     * Devices reported by the current scan; connectToDevice looks ids up here, so an id that is
     * not a key makes it do nothing beyond stopping the scan.
     */
    internal var foundDevices = HashMap<String, BluetoothDevice>()
    /**
     * The head is the command in flight; the rest wait until a completion callback removes it.
     */
    private var commandQueue = ConcurrentLinkedQueue<DevkitCommand>()
    /**
     * Shared by pollForData and getConnectedBoardData, so only one timer task runs at a time until
     * stopPolling resets it.
     */
    private var polling: Boolean = false
    /**
     * Replaced with a fresh Timer whenever polling stops, because a cancelled java.util.Timer
     * accepts no new tasks.
     */
    private var timer: Timer? = Timer()

    /**
     * Receives the GATT events for one connection; id is the key the device had in foundDevices,
     * and it becomes the board's address once services are found.
     */
    private class BluetoothGattHandler(val id: String) :
        BluetoothGattCallback() {

        private val TAG = BluetoothGattHandler::class.java.simpleName

        // Refers to the single ConnectedDevEdgeBoard object, so every handler writes into the same
        // board state.
        private var connectedDevEdgeBoard = ConnectedDevEdgeBoard

        // All four listeners must be assigned before connectGatt, as connectToDevice does, or the
        // first callback throws on an uninitialized property.
        lateinit var connectionListener: (ConnectedDevEdgeBoard) -> Unit
        lateinit var boardDisconnectListener: () -> Unit
        lateinit var boardUpdateListener: (ConnectedDevEdgeBoard) -> Unit
        lateinit var errorListener: () -> Unit


        // State has changed to connected or disconnected
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            super.onConnectionStateChange(gatt, status, newState)
            DebugLogger.addLog(TAG, "newState: $newState stats: $status")

            // Any non-success status is reported as an error, whatever the new state is; a link
            // that drops with one is still closed and announced as a disconnect.
            if (status == BluetoothGatt.GATT_SUCCESS || newState == BluetoothProfile.STATE_DISCONNECTED) {
                when (newState) {
                    BluetoothProfile.STATE_DISCONNECTED -> {
                        boardDisconnectListener()

                        // The GATT handle that reports the disconnect is closed, and currentGatt is
                        // cleared only if it is still that handle, so disconnect() alone leaves
                        // currentGatt set until this callback.
                        gatt.close()
                        if (currentGatt == gatt) currentGatt = null
                    }

                    // Service discovery starts only after a successful connect, and its result
                    // arrives in onServicesDiscovered.
                    BluetoothProfile.STATE_CONNECTED -> {
                        gatt.discoverServices()
                    }
                }
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                // There was an error of some kind
                Log.e(TAG, "Error connecting to gatt: $status")
                errorListener()
            }

        }

        // Read services from the board, hopefully
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            super.onServicesDiscovered(gatt, status)

            DebugLogger.addLog(TAG, " Services discovered")
            when (status) {
                BluetoothGatt.GATT_SUCCESS -> {
                    // Connection and update broadcasts go out only when discovery succeeded with a
                    // service list; any other status just logs.
                    if (gatt.services != null) {
                        // Connected to board services, so get the devboard good to go
                        connectedDevEdgeBoard = ConnectedDevEdgeBoard
                        // The board's address comes from the id given to connectToDevice.
                        connectedDevEdgeBoard.address = id

                        connectionListener(connectedDevEdgeBoard)

                        boardUpdateListener(connectedDevEdgeBoard)
                    }
                }

                BluetoothGatt.GATT_FAILURE -> {
                    DebugLogger.addLog(TAG, "GATT_FAILURE")
                }
            }
        }

        // Only logged; nothing in this object requests an MTU change.
        override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
            super.onMtuChanged(gatt, mtu, status)
            DebugLogger.addLog(TAG, "Changed to " + mtu + ", status is: " + status)
        }

        // Special conditions when reading characteristic
        override fun onCharacteristicRead(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            try {
                super.onCharacteristicRead(gatt, characteristic, status)
                DebugLogger.addLog(TAG, "In read...")

                // A failed read is only logged; the value is still passed to updateDeviceValue and
                // the queue still advances.
                if (status == BluetoothGatt.GATT_FAILURE) {
                    DebugLogger.addLog(TAG, "GATT_FAILURE")
                }

                // After reading acceleration or the button, the client configuration descriptor is
                // written to enable notifications, which leads to onDescriptorWrite, and that
                // callback advances the queue in place of this one.
                var descriptorWritten = false
                // Writing ENABLE_NOTIFICATION_VALUE to this descriptor asks the board to send
                // notifications; if writeDescriptor returns false, no callback follows, so the
                // flag stays false and the queue is advanced below.
                if (characteristic.uuid == DevkitCommand.getCommand("getAcceleration").characteristicUUID) {
                    // set notification on the descriptor
                    var descriptor: BluetoothGattDescriptor =
                        characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))
                    descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    descriptorWritten = currentGatt?.writeDescriptor(descriptor) == true
                }

                // The same subscription step as above, applied to the button characteristic.
                if (characteristic.uuid == DevkitCommand.getCommand("readButton").characteristicUUID) {
                    // set notification on the descriptor
                    var descriptor: BluetoothGattDescriptor =
                        characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))
                    descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    descriptorWritten = currentGatt?.writeDescriptor(descriptor) == true
                }

                // update with read data
                updateDeviceValue(characteristic)

                // notify a change to the device on the screen
                boardUpdateListener(connectedDevEdgeBoard)
                // The read has finished, so unless a descriptor write is now in flight the head
                // command is removed and the next one is started.
                if (!descriptorWritten) dequeueCommand()

            } catch (e: Exception) {
                // Any exception still advances the queue, so one failed callback cannot stall the
                // commands waiting behind it.
                Log.e(TAG, "Error reading characteristic: $e")
                dequeueCommand()
            }
        }

        // Every write completion, failed or not, frees the queue for the next command.
        override fun onCharacteristicWrite(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?,
            status: Int
        ) {
            try {
                super.onCharacteristicWrite(gatt, characteristic, status)
                if (status == BluetoothGatt.GATT_FAILURE) {
                    DebugLogger.addLog(TAG, "GATT_FAILURE")
                }

                dequeueCommand()

            } catch (e: Exception) {
                Log.e(TAG, "Error writing characteristic: $e")
                dequeueCommand()
            }
        }

        // Reached after the subscription write started in onCharacteristicRead; this callback
        // finishes the read command that started that write.
        override fun onDescriptorWrite(
            gatt: BluetoothGatt?,
            descriptor: BluetoothGattDescriptor?,
            status: Int
        ) {
            try {
                super.onDescriptorWrite(gatt, descriptor, status)
                DebugLogger.addLog(TAG, "Descriptor write")

                dequeueCommand()

            } catch (e: Exception) {
                Log.e(TAG, "Error writing descriptor: $e")
                dequeueCommand()
            }
        }

        override fun onServiceChanged(gatt: BluetoothGatt) {
            super.onServiceChanged(gatt)

            DebugLogger.addLog(TAG, "Service changed...")
        }

        override fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic
        ) {
            super.onCharacteristicChanged(gatt, characteristic)
            DebugLogger.addLog(TAG, "Characteristic has changed.")

            updateDeviceValue(characteristic)
            boardUpdateListener(connectedDevEdgeBoard)
            // A notification completes no command, so the queue is left as it is.
        }

        // Updates data from DevEdge Board
        private fun updateDeviceValue(characteristic: BluetoothGattCharacteristic) {
            // Each known characteristic is matched on the lowercase string form of its UUID, as
            // UUID.toString produces it, and its bytes are converted into one board field; an
            // unknown UUID changes nothing, though the callers still broadcast an update.
            if (characteristic.value != null) {

                val data = characteristic.value
                // Computed for every value, even for the branches that convert the bytes another
                // way.
                val intValue = Utils.toInteger32(data)

                when (characteristic.uuid.toString()) {
                    "00002a6d-0000-1000-8000-00805f9b34fb" -> {
                        // The converted float is divided by 10000, so 1013250 becomes 101.325.
                        connectedDevEdgeBoard.airPressureLevel = Utils.toFloat(characteristic.value) / 10000
                    }

                    "00002a57-0000-1000-8000-00805f9b34fb" -> {
                        connectedDevEdgeBoard.buttonState = Utils.toBoolean(Utils.toInteger32(characteristic.value))
                    }

                    "00002afb-0000-1000-8000-00805f9b34fb" -> {
                        // Divided by 100, so 2534 becomes 25.34.
                        connectedDevEdgeBoard.ambientLightLevel = Utils.toFloat(characteristic.value) / 100
                    }

                    "c4c1f6e2-4be5-11e5-885d-feff819cdc9f" -> {
                        connectedDevEdgeBoard.accelerationLevel = characteristic.value
                    }

                    "ec61a454-ed01-a5e8-b8f9-de9ec026ec51" -> {
                        connectedDevEdgeBoard.powerSource = intValue
                    }

                    "00002a19-0000-1000-8000-00805f9b34fb" -> {
                        connectedDevEdgeBoard.batteryLevel = intValue
                    }

                    "eedc804d-af50-4488-942e-b4e9043f1687" -> {
                        // Divided by 10, so 123 becomes 12.3.
                        connectedDevEdgeBoard.infraredLightLevel = Utils.toFloat(characteristic.value) / 10
                    }

                    "55f78d7f-6f97-4444-9b77-00dcc9d5a07c" -> {
                        connectedDevEdgeBoard.cellSignalLevel = intValue
                    }

                    "00002a56-0000-1000-8000-00805f9b34fb" -> {
                        connectedDevEdgeBoard.led = intValue
                    }

                    "5ed074fa-7205-4395-a95c-2223928bdc64" -> {
                        connectedDevEdgeBoard.wifiSignal = intValue
                    }

                    "2618484d-7465-bc3f-b8f9-35f1af1c6f16" -> {
                        // The raw bytes are decoded as UTF-8 text.
                        connectedDevEdgeBoard.wifiName = characteristic.value.toString(Charsets.UTF_8)

                    }


                    "00002a6e-0000-1000-8000-00805f9b34fb" -> {
                        // Uses the same scaling by 100 as the ambient light branch.
                        connectedDevEdgeBoard.tempLevel = Utils.toFloat(characteristic.value) / 100
                    }

                    "02d93bc0-46da-4444-9527-a063f082023b" -> {
                        // Converted by Utils.toString64 rather than decoded as text.
                        connectedDevEdgeBoard.imei =
                            Utils.toString64(characteristic.value)
                    }

                    "d3bec995-37f9-4fee-97c0-6f494a95530d" -> {
                        // Stored as the decimal string of the 32-bit integer.
                        connectedDevEdgeBoard.debugLog = intValue.toString()
                    }

                    "e3b403a4-e97d-4401-8d09-87b6af705298" -> {
                        connectedDevEdgeBoard.cellTowerLevel = intValue
                    }

                }
            } else {
                DebugLogger.addLog(TAG, "Characteristic value is null")
            }
        }

    }

    // Stop scanning for bluetooth devices
    private fun stopScanning() {
        DebugLogger.addLog(TAG, "Scanning stopped...")
        adapter?.bluetoothLeScanner?.stopScan(scanCallback)
    }

    // broadcast that a dev edge board has been connected
    internal fun broadcastConnectedDevBoard(device: ConnectedDevEdgeBoard, context: Context?) {
        // The broadcast carries the board as an extra under Constants.DEV_EDGE_BOARD; with a null
        // context, nothing is sent.
        val intent = Intent(Constants.DEV_EDGE_CONNECT_INTENT_FILTER)
        intent.putExtra(Constants.DEV_EDGE_BOARD, device)
        context?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }
    }

    // broadcast that a dev edge board has been updated
    internal fun broadcastDevBoardUpdate(device: ConnectedDevEdgeBoard, context: Context?) {
        // Works like the connect broadcast but under the update action; onServicesDiscovered sends
        // both, one after the other.
        val intent = Intent(Constants.DEV_EDGE_UPDATE_INTENT_FILTER)
        intent.putExtra(Constants.DEV_EDGE_BOARD, device)
        context?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }
    }

    // broadcast that a dev edge board gatt error occurred
    internal fun broadcastDevBoardGattError(context: Context?) {
        // Carries only the action and no board; with a null context, nothing is sent.
        val intent = Intent(Constants.DEV_EDGE_GATT_ERROR_FILTER)
        context?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }
    }

    // broadcast that a dev edge board has disconnected
    internal fun broadcastDevBoardDisconnect(context: Context?) {
        val intent = Intent(Constants.DEV_EDGE_DISCONNECT_INTENT_FILTER)
        context?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }
    }

    // Scan for nearby bluetooth devices
    fun startBLEScan(context: Context?, callback: (devices: HashMap<String, BluetoothDevice>) -> Unit) {

        // The system BluetoothManager supplies the adapter whose LE scanner runs the scan.
        val bluetoothManager = (context?.getSystemService(Context.BLUETOOTH_SERVICE)) as BluetoothManager
        bluetoothManager?.let {
            DebugLogger.addLog(TAG, "Starting BLE scan...")

            adapter = bluetoothManager.adapter
            // The handler gets the shared map and adapter; each batch it reports is merged into
            // foundDevices, and the whole map, not just that batch, goes to callback.
            scanCallback = BluetoothScanCallbackHandler(foundDevices, adapter).apply {
                listener = { foundDevices.putAll(it); callback(foundDevices) }
            }
            // If the adapter or its LE scanner is null, the scan does not start and nothing
            // reports it.
            adapter?.bluetoothLeScanner?.startScan(scanCallback)
        }
    }

    fun stopScan() {
        // Resets the found devices and stops the callback that startBLEScan passed to startScan.
        foundDevices = HashMap()
        stopScanning()
    }

    // Connect to a nearby bluetooth device
    fun connectToDevice(id: String, context: Context?) {
        DebugLogger.addLog(TAG, "connectToDevice: $id")
        // The scan is only stopped, not cleared, so the id can still be looked up below.
        stopScanning()

        val device = foundDevices[id]
        // A new handler is made for each connection; its listeners route each GATT event to the
        // matching local broadcast, using the context given here.
        val myGattCallback = BluetoothGattHandler(id).apply {
            connectionListener = { connectedDevice -> broadcastConnectedDevBoard(connectedDevice, context) }
            boardDisconnectListener = { broadcastDevBoardDisconnect(context) }
            boardUpdateListener = { connectedDevice -> broadcastDevBoardUpdate(connectedDevice, context) }
            errorListener = { broadcastDevBoardGattError(context) }
        }

        // autoConnect is false, so Android makes one direct connection attempt; an unknown id
        // leaves currentGatt unchanged.
        device?.let { currentGatt = it.connectGatt(context, false, myGattCallback) }
    }

    // Set up notifications for the acceleration sensor
    fun monitorAcceleration() {
        // The notify command is queued ahead of the read, so its local setup runs first; the
        // read's callback then writes the descriptor to the board.
        notifyAcceleration()
        getAcceleration()
    }

    // Set up notifications for button press
    fun monitorButton() {
        notifyButton()
        getButton()
    }

    fun getIOData(){
        // Queues three commands in order: the button notify, the button read, then the LED read.
        monitorButton()
        getLEDState()
    }

    fun pollForData(sensor: String) {
        // An unknown sensor name gives a task that queues nothing, yet polling is still marked
        // active.
        val task: () -> Unit = {
            when(sensor) {
                "Infrared Light" -> getIRLight()
                "Visible Light" -> getAmbientLight()
                "Air Pressure" -> getAirPressure()
                "Temperature" -> getTemp()
            }
        }
        // Only the first call schedules a task; later calls, even with another sensor, are ignored
        // until stopPolling.
        if(!polling){
            // The schedule is fixed-rate with no delay, so the first run is immediate and then one
            // run follows every 2000 ms on the timer's own thread.
            timer?.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    task()
                }
            }, 0, 2000)
            polling = true
        }
    }

    fun getConnectedBoardData(){
        if(!polling){
            // Each run queues nine reads, which are sent one by one as their completions arrive.
            timer?.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    getBatteryLevel()
                    getWifiName()
                    getWifiStrength()
                    getTemp()
                    getAirPressure()
                    getAmbientLight()
                    getIMEI()
                    getIRLight()
                    getLEDState()
                }
            }, 0, 2000)
            polling = true
        }
    }

    fun stopPolling(){
        // Waiting commands are dropped; dequeueCommand tolerates the empty queue when the
        // in-flight command's callback arrives later.
        commandQueue.clear()
        timer?.cancel()
        timer = Timer()
        polling = false
        DebugLogger.addLog(TAG, "Polling stopped")
    }

    // Disconnects from the current DevEdge bluetooth device
    fun disconnect() {
        try {
            stopPolling()
            stopScanning()

            // The resulting disconnect callback closes the GATT and clears currentGatt; with no
            // connection, this line does nothing.
            currentGatt?.disconnect()

            commandQueue.clear()
            timer = Timer()
            DebugLogger.addLog(TAG, "Device disconnected")

        } catch (e: Exception) {
            // Failures are only logged, and the method returns normally.
            Log.e(TAG, "Error disconnecting: " + e + ".message")
        }

    }

    // Commands sent to the DevEdge board
    internal fun getBatteryLevel() {
        enqueueCommand(DevkitCommand.getCommand("getBattery"))
    }

    internal fun getIMEI() {
        enqueueCommand(DevkitCommand.getCommand("getIMEI"))
    }

    private fun getPowerSource() {
        enqueueCommand(DevkitCommand.getCommand("getPowerSource"))
    }

    private fun getCellularSignal() {
        enqueueCommand(DevkitCommand.getCommand("getCellularSignal"))
    }

    internal fun getWifiStrength() {
        enqueueCommand(DevkitCommand.getCommand("getWifiSignal"))
    }

    internal fun getWifiName() {
        enqueueCommand(DevkitCommand.getCommand("getWifiName"))
    }

    internal fun getTemp() {
        enqueueCommand(DevkitCommand.getCommand("getTemperature"))
    }

    internal fun getAirPressure() {
        enqueueCommand(DevkitCommand.getCommand("getAirPressure"))
    }

    internal fun getAmbientLight() {
        enqueueCommand(DevkitCommand.getCommand("getAmbientLight"))
    }

    fun setLEDState(value: Int) {
        val command = DevkitCommand.getCommand("digitalToBoard")
        // BigInteger gives the shortest big-endian two's-complement bytes: 1 becomes the single
        // byte 0x01, 0 becomes 0x00, and 255 becomes the two bytes 0x00 0xFF.
        command.payload = BigInteger.valueOf(value.toLong()).toByteArray()
        enqueueCommand(command)
    }

    internal fun getLEDState() {
        enqueueCommand(DevkitCommand.getCommand("digitalFromBoard"))
    }

    private fun getAcceleration() {
        enqueueCommand(DevkitCommand.getCommand("getAcceleration"))
    }

    private fun notifyAcceleration() {
        enqueueCommand(DevkitCommand.getCommand("notifyAcceleration"))
    }

    internal fun getIRLight() {
        enqueueCommand(DevkitCommand.getCommand("getIRLight"))
    }

    private fun getButton() {
        enqueueCommand(DevkitCommand.getCommand("readButton"))
    }

    private fun notifyButton() {
        enqueueCommand(DevkitCommand.getCommand("notifyButton"))
    }

    @Synchronized
    private fun enqueueCommand(command: DevkitCommand) {
        commandQueue.add(command)
        // A size of 1 means the queue was empty, so nothing is in flight and this command starts
        // now; otherwise the running command's callback starts it later. For example, battery is
        // added to an empty queue and runs at once; wifi is added at size 2 and waits; the battery
        // read's callback removes battery and runs wifi.
        if (commandQueue.size == 1) {
            executeCommand()
        }

    }

    /**
     * Called from every GATT completion callback, from subscribe commands and for commands that
     * could not be issued; removes the head, which is the command that just finished, then starts
     * the next one if any remain. Synchronized with enqueueCommand, as the poll timer's thread
     * adds commands while GATT callbacks remove them.
     */
    @Synchronized
    private fun dequeueCommand() {
        if (!commandQueue.isEmpty()) {
            commandQueue.remove()
        }
        if (commandQueue.size >= 1) {
            executeCommand()
        }

    }

    // Executes commands queued by a command call
    private fun executeCommand() {
        // Runs under the lock of its synchronized callers; it only looks at the head and leaves
        // removal to dequeueCommand.
        lateinit var characteristic: BluetoothGattCharacteristic
        var issued = false

        val command = commandQueue.peek()
        DebugLogger.addLog(TAG, "Executing command: " + command?.characteristicUUID)

        // Every service is searched; a service without the characteristic is skipped, and if none
        // has it nothing runs and the command is dropped below.
        currentGatt?.services?.forEach { service ->
            characteristic = service?.getCharacteristic(command?.characteristicUUID) ?: return@forEach
            issued = true
            DebugLogger.addLog(TAG, "Characteristic found: " + characteristic.uuid)

            // Enabling a notification is a local step with no GATT callback, so the command is
            // finished here.
            if (command?.type == BLE_NOTIFICATION) {
                currentGatt?.setCharacteristicNotification(characteristic, true)
                dequeueCommand()
            }

            // Reads and writes finish in onCharacteristicRead or onCharacteristicWrite, and those
            // callbacks advance the queue.
            if (command?.type == BLE_READ) {
                DebugLogger.addLog(TAG, "Reading characteristic " + characteristic.uuid)
                currentGatt?.readCharacteristic(characteristic)

            }

            if (command?.type == BLE_WRITE) {
                // The payload, such as the bytes set by setLEDState, becomes the value that
                // writeCharacteristic sends.
                characteristic.value = command.payload
                currentGatt?.writeCharacteristic(characteristic)
                DebugLogger.addLog(TAG, "Writing characteristic...")

            }
        }
        // No callback comes for a command that was not issued, such as one queued before services
        // are discovered, so it is removed here and the next one starts.
        if (!issued) dequeueCommand()

    }
}
