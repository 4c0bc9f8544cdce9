/*
 * Shows the in-memory debug log as a list and offers a button that starts connecting a device. If
 * bluetooth is off, tapping the button opens the bluetooth-off sheet. Otherwise it requests
 * bluetooth permissions; it opens the connection sheet only if every permission is granted, and
 * shows a reason dialog otherwise. The list is filled from DebugLogger.logs when the view is
 * created. Later updates come through DebugLogger.listener, which is cleared in onDestroyView.
 */
package com.valsaro.devedgecompanionapp.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.devedgecompanionapp.R
import com.valsaro.devedgecompanionapp.utils.BluetoothUtils
import com.valsaro.devedgecompanionapp.utils.PermissionsUtil
import com.valsaro.devedgecompanionapp.utils.navigateSafe

class DebugFragment : Fragment() {

    private val mAdapter = DebugListAdapter()
    private lateinit var mRv: RecyclerView
    private lateinit var mView: View

    /**
     * The launcher is registered as a field initializer because the activity result API requires
     * registration before the fragment is created.
     */
    private val bluetoothPermissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            val granted = permissions.entries.all {
                it.value
            }
            if (granted) {
                findNavController().navigateSafe(
                    R.id.action_debugFragment_to_deviceConnectionBottomSheet
                )
            } else {
                PermissionsUtil.showDialogWithReasonForBluetoothPermissions(activity)
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_debug, container, false)
        mView.findViewById<TextView>(R.id.connected_status).text = getString(R.string.title_debug)

        initRecyclerView()

        mView.findViewById<TextView>(R.id.deviceButton).setOnClickListener {
            if (BluetoothUtils.isBluetoothOff(context)) {
                findNavController().navigateSafe(
                    R.id.action_debugFragment_to_bluetoothNotEnabledBottomSheet
                )
            } else {
                PermissionsUtil.requestBluetoothPermissions(bluetoothPermissionsLauncher)
            }
        }

        return mView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The logger outlives this screen, so it lets go of the listener that holds the view.
        DebugLogger.listener = null
    }

    private fun initRecyclerView() {
        mRv = mView.findViewById<RecyclerView>(R.id.rv_debug)
        mRv.adapter = mAdapter
        // Seeds the list with the logs present now; later lists arrive through the listener.
        mAdapter.setDebugList(DebugLogger.logs)

        // The update is posted to the UI thread before it touches the adapter. isAdded is checked
        // first because requireActivity throws once the fragment is detached.
        DebugLogger.listener = { debugLogs ->
            if (isAdded) {
                requireActivity().runOnUiThread {
                    mAdapter.setDebugList(debugLogs)
                }
            }
        }
    }
}
