/*
 * Shows a map with one marker and a device button that leads into the Bluetooth connection flow.
 * onViewCreated sets the title and asks the child map fragment for its GoogleMap, which later
 * arrives in onMapReady. It also wires the button: with Bluetooth off it navigates to the
 * not-enabled sheet, otherwise it requests permissions. The launcher's result then either
 * navigates to the connection sheet or shows the reason dialog.
 */
package com.valsaro.devedgecompanionapp.location

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.valsaro.devedgecompanionapp.R
import com.valsaro.devedgecompanionapp.utils.BluetoothUtils
import com.valsaro.devedgecompanionapp.utils.PermissionsUtil
import com.valsaro.devedgecompanionapp.utils.navigateSafe

class LocationFragment : Fragment(), OnMapReadyCallback {
    /**
     * Registered in a property initializer so it exists before the fragment reaches the created
     * state, which registerForActivityResult requires.
     */
    private val bluetoothPermissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // The inner it is each permission entry; all on an empty result map is true, so an
            // empty result counts as granted.
            val areAllGranted = it.all { it.value }
            if (areAllGranted) {
                findNavController().navigateSafe(R.id.action_locationFragment_to_deviceConnectionBottomSheet)
            } else {
                PermissionsUtil.showDialogWithReasonForBluetoothPermissions(activity)
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_location, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val connectStatus = view.findViewById<TextView>(R.id.connected_status)
        connectStatus.text = getString(R.string.title_location)

        val mapFragment =
            childFragmentManager.findFragmentById(R.id.mapFragment) as? SupportMapFragment
        // If the child is missing or is not a SupportMapFragment, the call is skipped and
        // onMapReady never runs.
        mapFragment?.getMapAsync(this)

        view.findViewById<TextView>(R.id.deviceButton).setOnClickListener {
            // Bluetooth state is checked first, so permissions are requested only once the adapter
            // is on.
            if (BluetoothUtils.isBluetoothOff(context)) {
                findNavController().navigateSafe(R.id.action_locationFragment_to_bluetoothNotEnabledBottomSheet)
            } else {
                PermissionsUtil.requestBluetoothPermissions(bluetoothPermissionsLauncher)
            }
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // Add a marker in the center of the US and move the camera
        val latitude = 37.0902
        val longitude = -95.7129

        val tmobileHQ = LatLng(latitude, longitude)
        googleMap.addMarker(MarkerOptions().position(tmobileHQ))
        val zoomLevel = 1f
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(tmobileHQ, zoomLevel))
    }
}
