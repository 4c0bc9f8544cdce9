/*
 * Shows a connected board's temperature, air pressure, visible light and infrared readings, and
 * opens a graph screen when one of the four cards is tapped. onCreateView caches the value views
 * in nullable fields, so updateUI writes nothing until the layout exists. The overridden
 * bluetoothReceiver stores each board snapshot it receives in the inherited connectedDevEdgeBoard
 * and then redraws. onStart asks BluetoothConnectionManager for board data only when a board is
 * already held. The new values reach the screen only through the receiver.
 */
package com.valsaro.devedgecompanionapp.home.environment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valsaro.devedgecompanionapp.R
import com.valsaro.devedgecompanionapp.base.BaseFragment
import com.valsaro.devedgecompanionapp.bluetooth.BluetoothConnectionManager
import com.valsaro.devedgecompanionapp.device.ConnectedDevEdgeBoard
import com.valsaro.devedgecompanionapp.main.MainActivity
import com.valsaro.devedgecompanionapp.utils.Constants
import com.valsaro.devedgecompanionapp.utils.navigateSafe
import com.valsaro.devedgecompanionapp.utils.preventDoubleClick
import com.valsaro.devedgecompanionapp.utils.Utils

class EnvironmentFragment : BaseFragment() {
    private var temperature: TextView? = null
    private var air: TextView? = null
    private var light: TextView? = null
    private var irLight: TextView? = null

    /**
     * Checks the home item in the bottom navigation so this screen shows as part of the home tab;
     * if the host is not a MainActivity, the safe cast makes this a no-op.
     */
    override fun onResume() {
        super.onResume()
        requireActivity().let {
            (it as? MainActivity)
                ?.findViewById<BottomNavigationView>(R.id.bottom_nav)
                ?.menu
                ?.findItem(R.id.homeFragment)
                ?.isChecked = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The four value views found below are kept as fields because updateUI, called from the
        // receiver, needs them after this method returns.
        val view = inflater.inflate(R.layout.fragment_environment, container, false)
        temperature = view.findViewById(R.id.temperature_value)
        air = view.findViewById(R.id.air_pressure_value)
        light = view.findViewById(R.id.ambient_light_value)
        irLight = view.findViewById(R.id.ir_light_value)

        val tempCard: CardView? = view.findViewById(R.id.temperature_card)
        tempCard?.setOnClickListener {
            tempCard.preventDoubleClick()
            // All four cards run the same navigation action and differ only in the "sensorType"
            // string placed in the argument bundle.
            val bundle = bundleOf("sensorType" to "Temperature")
            // Navigation is posted to run after Constants.DELAY_BEFORE_NAVIGATING_FRAGMENT instead
            // of running at once inside the click handler.
            tempCard.postDelayed({
                view.findNavController().navigateSafe(R.id.action_environment_sensors_to_graph_fragment, bundle)
            }, Constants.DELAY_BEFORE_NAVIGATING_FRAGMENT)
        }

        val airPressureCard: CardView? = view.findViewById(R.id.air_pressure_card)
        airPressureCard?.setOnClickListener {
            airPressureCard.preventDoubleClick()
            val bundle = bundleOf("sensorType" to "Air Pressure")
            airPressureCard.postDelayed({
                view.findNavController().navigateSafe(R.id.action_environment_sensors_to_graph_fragment, bundle)
            }, Constants.DELAY_BEFORE_NAVIGATING_FRAGMENT)
        }

        val ambientLightCard: CardView? = view.findViewById(R.id.ambient_light_card)
        ambientLightCard?.setOnClickListener {
            ambientLightCard.preventDoubleClick()
            val bundle = bundleOf("sensorType" to "Visible Light")
            ambientLightCard.postDelayed({
                view.findNavController().navigateSafe(R.id.action_environment_sensors_to_graph_fragment, bundle)
            }, Constants.DELAY_BEFORE_NAVIGATING_FRAGMENT)
        }

        val irLightCard: CardView? = view.findViewById(R.id.ir_light_card)
        irLightCard?.setOnClickListener {
            irLightCard.preventDoubleClick()
            val bundle = bundleOf("sensorType" to "Infrared Light")
            irLightCard.postDelayed({
                view.findNavController().navigateSafe(R.id.action_environment_sensors_to_graph_fragment, bundle)
            }, Constants.DELAY_BEFORE_NAVIGATING_FRAGMENT)
        }

        val imgBack: ImageView? = view.findViewById(R.id.img_back)
        imgBack?.setOnClickListener {
            view.findNavController().navigateUp()
        }
        return view
    }

    /**
     * Replaces the held board with the serialized extra under Constants.DEV_EDGE_BOARD on every
     * broadcast, then redraws all four values from it.
     */
    override val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            connectedDevEdgeBoard =
                intent?.getSerializableExtra(Constants.DEV_EDGE_BOARD) as ConnectedDevEdgeBoard
            updateUI()
        }
    }

    /**
     * Temperature goes through Utils.format with 1 as the first argument and ambient light with 0.
     * Air pressure is first converted with Utils.toMillibar, then formatted with 0. Infrared is
     * passed to its label template as is. When the board or a level is null, null is handed to
     * format.
     */
    private fun updateUI() {
        temperature?.text = resources.getString(R.string.temp_label_celsius).format(
            connectedDevEdgeBoard?.tempLevel?.let { Utils.format(1, it) })
        air?.text = resources.getString(R.string.air_pressure_label).format(
            connectedDevEdgeBoard?.airPressureLevel?.let {
                Utils.format(0, Utils.toMillibar(it))
            }
        )
        light?.text = resources.getString(R.string.ambient_light_label).format(
            connectedDevEdgeBoard?.ambientLightLevel?.let { Utils.format(0, it) })

        irLight?.text = resources.getString(R.string.infrared_light_label).format(
            connectedDevEdgeBoard?.infraredLightLevel
        )
    }

    override fun onStart() {
        super.onStart()
        // run is used only as a null check on the held board; the value of the call is discarded.
        connectedDevEdgeBoard?.run {
            BluetoothConnectionManager.getConnectedBoardData()
        }
    }

}
