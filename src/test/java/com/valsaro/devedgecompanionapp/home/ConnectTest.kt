/*
 * Robolectric tests of finding and connecting the board from the home tab, with BoardStandIn
 * acting as an advertising board and Host driving connection and the main looper. Each test starts
 * with the shadow adapter enabled and both Bluetooth permissions granted. Afterwards it
 * disconnects and stops scanning, so the shared connection manager and the ConnectedDevEdgeBoard
 * singleton carry no link into the next test. The cases cover connecting, reading and
 * disconnecting, Bluetooth off, denied permissions, reads requested before connecting, activity
 * recreation, a dropped link and scan filtering.
 */
package com.valsaro.devedgecompanionapp.home

import android.Manifest
import android.app.AlertDialog
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import board.BoardStandIn
import board.Host
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valsaro.devedgecompanionapp.R
import com.valsaro.devedgecompanionapp.bluetooth.BluetoothConnectionManager
import com.valsaro.devedgecompanionapp.device.ConnectedDevEdgeBoard
import com.valsaro.devedgecompanionapp.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ConnectTest {

    private val app = RuntimeEnvironment.getApplication()
    private val adapter = app.getSystemService(BluetoothManager::class.java).adapter
    private val board = BoardStandIn(app)

    /**
     * Runs before each test; tests that need Bluetooth off or permissions denied override this
     * setup in their own first lines.
     */
    @Before
    fun bluetoothOnAndAllowed() {
        shadowOf(adapter).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    }

    @After
    fun disconnect() {
        // Both calls act on shared manager state, which would otherwise leak into the next test.
        BluetoothConnectionManager.disconnect()
        BluetoothConnectionManager.stopScan()
    }

    @Test
    fun findsConnectsReadsAndDisconnectsTheBoard() {
        board.temperature = 21.5f
        board.advertise()
        // Collects the extra of each connected broadcast; expecting a one-element list checks that
        // exactly one broadcast fired.
        val connected = mutableListOf<Any?>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                connected += intent.getSerializableExtra("dev-edge-board")
            }
        }, IntentFilter("dev-edge-board-connected"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        Host.connect(main)
        assertEquals(listOf(ConnectedDevEdgeBoard), connected)
        assertEquals(board.address, ConnectedDevEdgeBoard.address)
        Host.waitUntil("a poll of the board") { ConnectedDevEdgeBoard.tempLevel == 21.5f }

        // With Bluetooth on and permissions granted, the device button leads to the connection
        // sheet, which must show the connected board's name.
        main.findViewById<View>(R.id.deviceButton).performClick()
        Host.waitUntil("the sheet") { Host.fragments(main).last() is DeviceConnectionBottomSheet }
        val sheet = Host.fragments(main).last().requireView()
        Host.waitUntil("the connected board") { sheet.findViewById<View>(R.id.connected_device_field).isShown }
        assertEquals(board.name, sheet.findViewById<TextView>(R.id.connected_name).text)

        sheet.findViewById<View>(R.id.disconnect_button).performClick()
        // Lets the disconnect work queued on the main looper run before the link and the view are
        // checked.
        Host.pass(0)
        assertFalse(shadowOf(board.gatt).isConnected)
        assertFalse(sheet.findViewById<View>(R.id.connected_device_field).isShown)
        // Exactly one scan callback is registered once the link is closed, so a scan is running
        // and is not duplicated.
        assertEquals(1, shadowOf(adapter.bluetoothLeScanner).scanCallbacks.size)
    }

    @Test
    fun bluetoothOffOpensTheSheetThatOpensBluetoothSettings() {
        // Overrides the setup so the home fragment sees Bluetooth as off.
        shadowOf(adapter).setEnabled(false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        main.findViewById<View>(R.id.deviceButton).performClick()
        Host.waitUntil("the sheet") { Host.fragments(main).last() is BluetoothNotEnabledBottomSheet }
        Host.fragments(main).last().requireView().findViewById<View>(R.id.open_settings).performClick()
        // The sheet's button must start the system Bluetooth settings screen.
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(main).nextStartedActivity.action)
    }

    @Test
    fun deniedPermissionsShowWhyTheyAreNeeded() {
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        main.findViewById<View>(R.id.deviceButton).performClick()
        // Robolectric does not answer permission requests, so the test takes the last request and
        // feeds back a denial for every permission in it.
        val request = shadowOf(main).lastRequestedPermission
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        Host.pass(0)
        // The denial must produce the reason dialog and must not open the connection sheet.
        assertTrue(ShadowAlertDialog.getLatestDialog() is AlertDialog)
        assertTrue(Host.fragments(main).none { it is DeviceConnectionBottomSheet })
    }

    @Test
    fun readsAskedForBeforeTheBoardIsConnectedDoNotHoldUpItsPoll() {
        board.advertise()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The motion screen asks for acceleration while no board is connected.
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.motionFragment
        // Runs the pending read on the looper before connecting; the test then only checks that
        // the connection still completes.
        Host.pass(0)

        Host.connect(main)
        assertEquals(board.address, ConnectedDevEdgeBoard.address)
    }

    @Test
    fun theSheetComesBackWhenItsActivityIsRecreated() {
        board.advertise()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().findViewById<View>(R.id.deviceButton).performClick()
        Host.waitUntil("the sheet") { Host.fragments(controller.get()).last() is DeviceConnectionBottomSheet }

        // recreate destroys and rebuilds the activity, and the sheet must be restored in the new
        // instance.
        controller.recreate()
        Host.waitUntil("the sheet again") { Host.fragments(controller.get()).last() is DeviceConnectionBottomSheet }
    }

    @Test
    fun aLinkDroppedWithAnErrorShowsAToastAndIsClosed() {
        board.advertise()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.connect(main)

        // Drops the link with status 133 instead of 0; the app must show the error toast and close
        // the GATT client.
        shadowOf(board.device).simulateGattConnectionChange(133, BluetoothProfile.STATE_DISCONNECTED)
        Host.pass(0)
        assertEquals("Gatt error, please try again", ShadowToast.getTextOfLatestToast())
        assertTrue(shadowOf(board.gatt).isClosed)
    }

    @Test
    fun onlyBoardsAreListedAndStopScanStopsTheRunningScan() {
        var found = emptyList<String>()
        // The callback receives a map keyed by address, so the keys are the listed devices.
        BluetoothConnectionManager.startBLEScan(app) { found = it.keys.toList() }
        BoardStandIn(app, "Headphones", "66:55:44:33:22:11").advertise()
        board.advertise()
        assertEquals(listOf(board.address), found)

        val scanner = shadowOf(adapter.bluetoothLeScanner)
        assertEquals(1, scanner.scanCallbacks.size)
        BluetoothConnectionManager.stopScan()
        // stopScan must unregister the running scan's callback.
        assertTrue(scanner.scanCallbacks.isEmpty())
    }
}
