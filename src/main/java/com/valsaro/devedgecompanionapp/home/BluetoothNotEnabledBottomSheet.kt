/*
 * Shows a full-height bottom sheet saying Bluetooth is off, or on Android 11 and below that
 * location permission is needed, with a button that opens the system Bluetooth settings.
 * onCreateDialog waits for the dialog to show, then captures the sheet's BottomSheetBehavior,
 * stretches the sheet and expands it; the settings button later uses that stored behavior to hide
 * it. onResume pops the sheet once Bluetooth is no longer reported off, and onStop stops scanning.
 */
package com.valsaro.devedgecompanionapp.home

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valsaro.devedgecompanionapp.R
import com.valsaro.devedgecompanionapp.base.BaseBottomSheetDialogFragment
import com.valsaro.devedgecompanionapp.bluetooth.BluetoothConnectionManager
import com.valsaro.devedgecompanionapp.utils.BluetoothUtils

class BluetoothNotEnabledBottomSheet : BaseBottomSheetDialogFragment() {

    companion object {
        private val TAG = BluetoothNotEnabledBottomSheet::class.simpleName
    }

    private lateinit var mView: View
    private var mOpenSettings: TextView? = null

    /**
     * Null until the dialog's show listener runs, so closeDeviceBottomSheet does nothing before
     * that.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.bluetooth_not_enabled_bottomsheet, container, false)
        mOpenSettings = mView.findViewById(R.id.open_settings)

        mOpenSettings?.setOnClickListener {
            val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            // NEW_TASK starts the settings screen as its own task; the sheet is then only hidden,
            // and onResume pops it from navigation when the user returns with Bluetooth on.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            requireActivity().startActivity(intent)
            closeDeviceBottomSheet()
        }

        return mView
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var dialog = BottomSheetDialog(requireContext(), R.style.AppBottomSheetDialogTheme)
        // The sheet's container view can be found only once the dialog is shown, so text changes
        // and sizing wait for this listener.
        dialog.setOnShowListener {
            val bottomSheetDialog = it as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<View>(com.valsaro.dfm.R.id.design_bottom_sheet)
            if(bottomSheet != null) {
                // Android 11 and below also need the location permission for scanning
                if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    bottomSheet.findViewById<TextView>(R.id.drawer_title).text = getString(R.string.grant_location_permission)
                    bottomSheet.findViewById<TextView>(R.id.bluetooth_off_message).text = getString(R.string.location_permission_needed_message)
                }
                bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
                setupFullHeight()
                bottomSheetBehavior?.state = STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun onStop() {
        super.onStop()
        // Calls stopScan on every stop, including when the settings screen opened from this sheet
        // covers it.
        BluetoothConnectionManager.stopScan()
    }

    private fun setupFullHeight() {
        var dialog = dialog
        if(dialog != null){
            var bottomSheet = dialog.findViewById<View>(com.valsaro.dfm.R.id.design_bottom_sheet)
            if(bottomSheet != null) {
                val layoutParams = bottomSheet.layoutParams
                // MATCH_PARENT plus the top margin makes the sheet fill the screen except for a
                // gap at the top; the cast assumes the container sits in a CoordinatorLayout.
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT

                val params = layoutParams as CoordinatorLayout.LayoutParams
                params.topMargin = resources.getDimension(R.dimen._88dp).toInt()

                bottomSheet.layoutParams = params

                view?.let {
                    // Posted so it runs after layout, when measuredHeight holds a real value; the
                    // peek height becomes the content's full height, so even the collapsed sheet
                    // shows all of it, and the container's parent is made transparent.
                    it.post(Runnable {
                        var parent = it.parent as View
                        var params = parent.layoutParams
                        var behavior = (params as CoordinatorLayout.LayoutParams).behavior
                        var bottomSheetBehaviour = behavior as BottomSheetBehavior<*>
                        bottomSheetBehaviour.setPeekHeight(it.measuredHeight)

                        var parentView = bottomSheet.parent as View
                        parentView.setBackgroundColor(Color.TRANSPARENT)
                    })
                }
            }
        }
    }

    private fun closeDeviceBottomSheet() {
        bottomSheetBehavior?.state = STATE_HIDDEN
    }

    override fun onResume() {
        super.onResume()
        if(!BluetoothUtils.isBluetoothOff(context)) {
            findNavController().popBackStack()
        }
    }
}
