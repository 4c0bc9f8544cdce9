/*
 * Shows the home tab and routes its taps. The environment and I/O cards navigate to their own
 * screens. The device button first checks whether Bluetooth is off and, if so, opens a sheet about
 * enabling it; otherwise it requests the Bluetooth permissions through a launcher. Only when that
 * launcher reports every requested permission granted does the device connection sheet open; any
 * denial shows a dialog giving the reason for the permissions.
 */
package com.valsaro.devedgecompanionapp.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.findNavController
import com.valsaro.devedgecompanionapp.R
import com.valsaro.devedgecompanionapp.base.BaseFragment
import com.valsaro.devedgecompanionapp.utils.BluetoothUtils
import com.valsaro.devedgecompanionapp.utils.PermissionsUtil
import com.valsaro.devedgecompanionapp.utils.navigateSafe

/**
 * The home tab: the environment and I/O cards, and the device button that finds and connects a
 * board.
 */
class HomeFragment : BaseFragment() {

    /**
     * Registered in a property initializer so registration happens while the fragment is being
     * created; registerForActivityResult rejects calls made once the fragment has started, such as
     * from a click listener.
     */
    private val bluetoothPermissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // The result maps each permission to whether it was granted, and all on an empty map
            // is true, so an empty result also opens the sheet.
            if (it.all { it.value }) {
                findNavController().navigateSafe(R.id.action_homeFragment_to_deviceConnectionBottomSheet)
            } else {
                PermissionsUtil.showDialogWithReasonForBluetoothPermissions(activity)
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The same status view id appears on other tabs, and each sets its own title text into it.
        view.findViewById<TextView>(R.id.connected_status).text = getString(R.string.title_home)

        view.findViewById<View>(R.id.environment_card).setOnClickListener {
            findNavController().navigateSafe(R.id.action_homeFragment_to_environmentFragment)
        }
        view.findViewById<View>(R.id.io_card).setOnClickListener {
            findNavController().navigateSafe(R.id.action_homeFragment_to_ioFragment)
        }

        view.findViewById<TextView>(R.id.deviceButton).setOnClickListener {
            // The Bluetooth check runs before the permission request, so with Bluetooth off no
            // permission prompt is shown at all.
            if (BluetoothUtils.isBluetoothOff(context)) {
                findNavController().navigateSafe(R.id.action_homeFragment_to_bluetoothNotEnabledBottomSheet)
            } else {
                PermissionsUtil.requestBluetoothPermissions(bluetoothPermissionsLauncher)
            }
        }
    }
}
