/*
 * Shows a bottom sheet dialog that scans for nearby BLE devices, lists them and shows the board
 * that is connected. Scanning goes through BluetoothConnectionManager with updateBLEAdapter as the
 * callback. Each result is merged into foundDeviceIds, and the named devices are copied into
 * deviceList, which is pushed to the list adapter. Local broadcasts for connection, update and
 * GATT error are received only between onResume and onPause; they set connectedDevEdgeBoard and
 * fill in the connected-device fields. The connected board is kept across recreation through the
 * saved instance state.
 */
package com.valsaro.devedgecompanionapp.home

import android.app.Dialog
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.valsaro.devedgecompanionapp.R
import com.valsaro.devedgecompanionapp.bluetooth.BluetoothConnectionManager
import com.valsaro.devedgecompanionapp.debug.DebugLogger
import com.valsaro.devedgecompanionapp.device.ConnectedDevEdgeBoard
import com.valsaro.devedgecompanionapp.pairing.PulseView
import com.valsaro.devedgecompanionapp.utils.Constants
import com.valsaro.devedgecompanionapp.utils.invisible
import com.valsaro.devedgecompanionapp.utils.show

import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

import kotlin.Pair

class DeviceConnectionBottomSheet : BottomSheetDialogFragment() {

    private val TAG: String = DeviceConnectionBottomSheet::class.java.simpleName
    /**
     * Initial list handed to DeviceListAdapter when it is created; later changes reach the adapter
     * through updateIds instead.
     */
    private val devices: ArrayList<Pair<String, String>> = ArrayList()
    /**
     * Maps each device address to its BluetoothDevice and grows with every scan callback. It is
     * emptied on disconnect, and the connected board's address is removed from it.
     */
    private val foundDeviceIds: HashMap<String, BluetoothDevice> = HashMap()
    /**
     * Maps address to device name for devices that reported a name; this is the map the adapter
     * receives.
     */
    private val deviceList: HashMap<String, String> = HashMap()

    /**
     * Null means no board is connected; this value decides whether the dialog first shows the
     * pulse or the device list.
     */
    private var connectedDevEdgeBoard: ConnectedDevEdgeBoard? = null
    private var recyclerView: RecyclerView? = null
    private lateinit var mView: View
    private var mPulseView: PulseView? = null
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    /**
     * Both layouts are assigned in onCreateView, which runs before the dialog's show listener and
     * any broadcast or timer that toggles them.
     */
    lateinit var deviceListView: ConstraintLayout
    lateinit var pulseContainer: ConstraintLayout
    private var mTxtUserGuide: TextView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Restores the board kept under "connected-board" by onSaveInstanceState so a recreated
        // sheet opens in the connected layout; it is null when no board was connected.
        if (savedInstanceState != null) {
            connectedDevEdgeBoard = savedInstanceState.getSerializable("connected-board") as ConnectedDevEdgeBoard?
        }
        mView = inflater.inflate(R.layout.device_connection_bottom_sheet, container, false)

        mTxtUserGuide = mView.findViewById(R.id.txt_user_guide)

        recyclerView = mView.findViewById(R.id.device_list)
        mPulseView = mView.findViewById(R.id.pulse_view)
        recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        recyclerView?.adapter = DeviceListAdapter(devices, requireActivity())
        deviceListView = mView.findViewById(R.id.device_drawer_list)
        pulseContainer = mView.findViewById(R.id.pulse_container)
        // Resets the board, the found devices and the connected fields before rescanning, so the
        // list is rebuilt from fresh results.
        mView.findViewById<TextView>(R.id.disconnect_button).setOnClickListener { view ->
            BluetoothConnectionManager.disconnect()
            connectedDevEdgeBoard = null
            foundDeviceIds.clear()
            mView.findViewById<ConstraintLayout>(R.id.connected_device_field).visibility = View.GONE
            mView.findViewById<TextView>(R.id.connected_mac).text = ""
            mView.findViewById<TextView>(R.id.drawer_title).text = resources.getString(R.string.not_connected)
            startBLEScan()
        }
        Log.d(TAG, "Found Device List: ${foundDeviceIds.keys}")

        // Opens the user guide address from resources with whatever app handles ACTION_VIEW.
        mTxtUserGuide?.setOnClickListener {
            val uri = Uri.parse(activity?.getString(R.string.url_user_guide))
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
        return mView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key that onCreateView reads back.
        outState.putSerializable("connected-board", connectedDevEdgeBoard)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Runs once the dialog is on screen, so the views inflated in onCreateView already exist.
        dialog.setOnShowListener {
            val bottomSheetDialog = it as BottomSheetDialog

            // This is the Material container that holds the sheet content; the behavior and the
            // height are applied to it.
            val bottomSheet =
                bottomSheetDialog.findViewById<View>(com.valsaro.dfm.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
                setupFullHeight(bottomSheet)
                // Expands the sheet at once, so the full 90% height shows without dragging.
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
            // With no board the pulse shows while scanning; with a board the list is shown
            // straight away.
            if (connectedDevEdgeBoard == null) {
                pulseContainer.visibility = View.VISIBLE
            } else {
                pulseContainer.visibility = View.INVISIBLE
                deviceListView.visibility = View.VISIBLE
            }
            startBLEScan()
        }
        return dialog
    }

    override fun onResume() {
        super.onResume()
        mPulseView?.startPulse()
        // Broadcasts sent while the fragment is paused are not delivered to this sheet.
        registerBLEReceiver()
    }

    override fun onPause() {
        super.onPause()
        mPulseView?.finishPulse()
        deregisterBLEReceiver()
    }

    private fun startBLEScan() {
        // updateBLEAdapter is called with a map of address to device each time the manager reports
        // results.
        BluetoothConnectionManager.startBLEScan(context, ::updateBLEAdapter)
    }

    override fun onStop() {
        super.onStop()
        // Stops scanning whenever the fragment leaves the screen; the next show listener or
        // disconnect starts it again.
        BluetoothConnectionManager.stopScan()
    }

    /*
     * Update the foundDeviceIds with the addresses of the newly found BLE devices.
     */
    internal fun updateBLEAdapter(foundDeviceIds: HashMap<String, BluetoothDevice>) {
        Log.d(TAG, "Devices found. Address: $foundDeviceIds")
        // Same addresses overwrite older entries and earlier finds are kept, so the map only grows
        // between disconnects.
        this.foundDeviceIds.putAll(foundDeviceIds)
        for (deviceAddress: String in foundDeviceIds.keys) {
            val device = foundDeviceIds[deviceAddress]
            // A device whose name is null stays in foundDeviceIds but never reaches deviceList or
            // the adapter.
            val deviceName = device?.name ?: continue
            this.deviceList[deviceAddress] = deviceName
        }

        // Gives the connected board the scanned name stored under its address, if one was found.
        connectedDevEdgeBoard?.let { connectedBoard ->
            this.deviceList.entries.forEach { entry ->
                if (entry.key == connectedBoard.address) {
                    connectedBoard.boardName = entry.value
                }
            }
            // The connected address leaves foundDeviceIds but is still in deviceList.
            this.foundDeviceIds.remove(connectedBoard.address)
        }

        (recyclerView?.adapter as DeviceListAdapter).updateIds(deviceList)
        // TimerTask runs on a timer thread, so the view swap is posted to the UI thread. If the
        // fragment has no activity by then, nothing changes. The one second wait leaves the pulse
        // on screen briefly before the list replaces it. The timer is cancelled once its one task
        // runs, so its thread ends.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                activity?.runOnUiThread {
                    deviceListView.show()
                    pulseContainer.invisible()
                }
            }
        }, 1000) // Delay for 1000 ms (1 second)
    }

    private fun setupFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        val windowHeight = resources.displayMetrics.heightPixels
        // Sets the sheet to 90% of the screen height, so a 2000 px tall display gives an 1800 px
        // sheet.
        layoutParams.height = (windowHeight * 0.9).toInt()
        bottomSheet.layoutParams = layoutParams
    }

    private fun closeDeviceBottomSheet() {
        dismiss()
    }

    private fun registerBLEReceiver() {
        context?.let {
            // One receiver per action: connection, board update and GATT error.
            LocalBroadcastManager.getInstance(it)
                .registerReceiver(bluetoothConnectionReceiver, IntentFilter(Constants.DEV_EDGE_CONNECT_INTENT_FILTER))
            LocalBroadcastManager.getInstance(it)
                .registerReceiver(bluetoothUpdateReceiver, IntentFilter(Constants.DEV_EDGE_UPDATE_INTENT_FILTER))
            LocalBroadcastManager.getInstance(it)
                .registerReceiver(bluetoothErrorReceiver, IntentFilter(Constants.DEV_EDGE_GATT_ERROR_FILTER))
        }
    }

    private fun deregisterBLEReceiver() {
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(bluetoothConnectionReceiver)
            LocalBroadcastManager.getInstance(it).unregisterReceiver(bluetoothUpdateReceiver)
            LocalBroadcastManager.getInstance(it).unregisterReceiver(bluetoothErrorReceiver)
        }
    }

    /*
     * Show the newly connected board and close the sheet.
     */
    private val bluetoothConnectionReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(ctx: Context?, intent: Intent?) {
                connectedDevEdgeBoard = intent?.getSerializableExtra(Constants.DEV_EDGE_BOARD) as ConnectedDevEdgeBoard
                DebugLogger.addLog(TAG, "Connection broadcast received")
                // View changes are posted to the UI thread. The sheet is then dismissed, and board
                // data is requested after the connection is shown.
                connectedDevEdgeBoard?.let { connectedBoard ->
                    activity?.runOnUiThread {
                        mView.findViewById<ConstraintLayout>(R.id.connected_device_field).visibility = View.VISIBLE
                        mView.findViewById<TextView>(R.id.connected_mac).text = connectedBoard.address
                        // Passes the fragment's own map back in, so the connected board gets its
                        // scanned name and is dropped from foundDeviceIds.
                        updateBLEAdapter(foundDeviceIds)
                        closeDeviceBottomSheet()
                        BluetoothConnectionManager.getConnectedBoardData()
                    }
                }
            }
        }

    private val bluetoothUpdateReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            // Unlike the connection receiver, this one keeps the sheet open and fills in the name
            // and title.
            connectedDevEdgeBoard = intent?.getSerializableExtra(Constants.DEV_EDGE_BOARD) as ConnectedDevEdgeBoard

            DebugLogger.addLog(TAG, "Update broadcast received")
            connectedDevEdgeBoard?.let { connectedBoard ->
                activity?.runOnUiThread {
                    mView.findViewById<ConstraintLayout>(R.id.connected_device_field).visibility = View.VISIBLE
                    mView.findViewById<TextView>(R.id.connected_mac).text = connectedBoard.address
                    mView.findViewById<TextView>(R.id.connected_name).text = connectedBoard.boardName
                    mView.findViewById<TextView>(R.id.drawer_title).text = resources.getString(R.string.connected_to)
                    deviceListView.show()
                    pulseContainer.invisible()
                    // Refreshes the list and board name with the board that was just received.
                    updateBLEAdapter(foundDeviceIds)
                }
            }
        }
    }

    private val bluetoothErrorReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            // Only informs the user; the board, the list and the scan are left as they are.
            Toast.makeText(ctx, "Gatt error, please try again", Toast.LENGTH_SHORT).show()
        }
    }
}
