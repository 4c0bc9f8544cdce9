/*
 * Shows and drives the I/O of a connected board: switches for the RGB and white LEDs, a buzzer
 * button held down to sound, and a display of the board's own button. When the view is created, it
 * stops polling through BluetoothConnectionManager, requests IO data and sets the switches from
 * the led value on the shared ConnectedDevEdgeBoard. Only after that are the listeners attached.
 * From then on, ledState is the one running value sent to the board with setLEDState. Each switch
 * adds or subtracts its Constants value, and the buzzer adds 16 while it is held. Broadcasts
 * received by bluetoothReceiver update only the board-button display.
 */
package com.valsaro.devedgecompanionapp.home.io

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.navigation.findNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valsaro.devedgecompanionapp.R
import com.valsaro.devedgecompanionapp.base.BaseFragment
import com.valsaro.devedgecompanionapp.bluetooth.BluetoothConnectionManager
import com.valsaro.devedgecompanionapp.device.ConnectedDevEdgeBoard
import com.valsaro.devedgecompanionapp.main.MainActivity
import com.valsaro.devedgecompanionapp.utils.Constants

class IOFragment : BaseFragment() {

    companion object {
        /**
         * Used as the log tag for every Log.d call here.
         */
        val TAG = IOFragment::class.simpleName
    }

    private var redSwitch: SwitchCompat? = null
    private var greenSwitch: SwitchCompat? = null
    private var blueSwitch: SwitchCompat? = null
    private var buzzerButton: Button? = null
    private var boardButton: Button? = null
    private var whiteSwitch: SwitchCompat? = null
    private var colorTxt: TextView? = null
    private var whiteTxt: TextView? = null
    /**
     * Running LED value sent to the board. It is seeded from the board in setSwitchAndLEDState and
     * then changed only by adding or subtracting the Constants LED values, or 16 for the buzzer.
     */
    private var ledState: Int = 0

    /**
     * Each broadcast replaces the inherited connectedDevEdgeBoard with the serialized board in the
     * intent. It then updates only the board-button display, not the LED switches.
     */
    override val bluetoothReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            connectedDevEdgeBoard = intent?.getSerializableExtra(Constants.DEV_EDGE_BOARD) as ConnectedDevEdgeBoard

            Log.d(TAG, "Broadcast Received with device: ${connectedDevEdgeBoard?.address}")
            connectedDevEdgeBoard?.let {
                // Setting isPressed gives the button its pressed look without a touch, so it
                // mirrors the physical button on the board.
                boardButton?.isPressed = it.buttonState
                boardButton?.text = getString(if (it.buttonState) R.string.pressed else R.string.not_pressed)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as? MainActivity)?.findViewById<BottomNavigationView>(R.id.bottom_nav)
            ?.menu?.findItem(R.id.homeFragment)?.isChecked = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_i_o, container, false)

        // setUpViews must run before setUpListeners. Otherwise checking switches from the board
        // state would fire the listeners, adding each colour to ledState a second time and sending
        // it to the board.
        setUpViews(view)
        setUpListeners(view)

        return view
    }

    private fun setUpViews(view: View) {
        redSwitch = view.findViewById(R.id.switch_red)
        blueSwitch = view.findViewById(R.id.switch_blue)
        greenSwitch = view.findViewById(R.id.switch_green)
        whiteSwitch = view.findViewById(R.id.switch_white)
        buzzerButton = view.findViewById(R.id.buzzer_button)
        whiteTxt = view.findViewById(R.id.txt_white)
        colorTxt = view.findViewById(R.id.title_rgb_led)
        boardButton = view.findViewById(R.id.btn_button_status)

        // Points the inherited field at the ConnectedDevEdgeBoard object, so the switches start
        // from whatever state it currently holds.
        connectedDevEdgeBoard = ConnectedDevEdgeBoard
        //initialize to current state
        //Stop Polling
        BluetoothConnectionManager.stopPolling()

        //Fetch latest IO data
        BluetoothConnectionManager.getIOData()

        // Reads led right after getIOData is called. The switches show the value the board object
        // holds at that moment.
        setSwitchAndLEDState()
    }

    /**
     * Copies the board's led into ledState and checks the matching switches. It only ever checks
     * switches and never unchecks them, because a freshly inflated view starts with all of them
     * off.
     */
    private fun setSwitchAndLEDState() {
        connectedDevEdgeBoard?.let {
            ledState = it.led
            // White is counted as on when led is at least LED_WHITE. In that case LED_WHITE is
            // removed, and only the rest is matched against the colour cases, so LED_WHITE +
            // LED_RED checks both the white and red switches.
            val value: Int = if ((it.led - Constants.LED_WHITE) >= 0) {
                whiteSwitch?.isChecked = true
                whiteTxt?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_light_on, 0)
                it.led - Constants.LED_WHITE
            } else {
                it.led
            }
            when (value) {
                Constants.LED_RED -> {
                    redSwitch?.isChecked = true
                    colorTxt?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_rgb_r, 0)
                }
                Constants.LED_GREEN -> {
                    greenSwitch?.isChecked = true
                    colorTxt?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_rgb_g, 0)
                }
                Constants.LED_RED_GREEN -> {
                    redSwitch?.isChecked = true
                    greenSwitch?.isChecked = true
                    colorTxt?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_rgb_rg, 0)
                }
                Constants.LED_BLUE -> {
                    blueSwitch?.isChecked = true
                    colorTxt?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_rgb_b, 0)
                }
                Constants.LED_RED_BLUE -> {
                    redSwitch?.isChecked = true
                    blueSwitch?.isChecked = true
                    colorTxt?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_rgb_rb, 0)
                }
                Constants.LED_BLUE_GREEN -> {
                    blueSwitch?.isChecked = true
                    greenSwitch?.isChecked = true
                    colorTxt?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_rgb_gb, 0)
                }
                Constants.LED_RED_BLUE_GREEN -> {
                    redSwitch?.isChecked = true
                    blueSwitch?.isChecked = true
                    greenSwitch?.isChecked = true
                    colorTxt?.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_light_on,
                        0
                    )
                }
                else -> {
                    // A remaining value that matches no colour constant, such as 0, shows both LED
                    // icons as off.
                    colorTxt?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_led_off, 0)
                    whiteTxt?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_led_off, 0)
                }
            }
        }
    }

    /**
     * Refreshes only the two icons from ledState after a switch change. Unlike
     * setSwitchAndLEDState, it leaves the switches alone and also sets the white icon back to off.
     */
    private fun updateLEDState() {
        val state: Int = if ((ledState - Constants.LED_WHITE) >= 0) {
            whiteTxt?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_light_on, 0)
            ledState - Constants.LED_WHITE
        } else {
            whiteTxt?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_led_off, 0)
            ledState
        }
        // The cases are matched against the running sum left by the switch listeners, with white
        // already removed.
        when (state) {
            Constants.LED_RED -> colorTxt?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_rgb_r, 0)
            Constants.LED_GREEN -> colorTxt?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_rgb_g, 0)
            Constants.LED_RED_GREEN -> colorTxt?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_rgb_rg, 0)
            Constants.LED_BLUE -> colorTxt?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_rgb_b, 0)
            Constants.LED_RED_BLUE -> colorTxt?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_rgb_rb, 0)
            Constants.LED_BLUE_GREEN -> colorTxt?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_rgb_gb, 0)
            Constants.LED_RED_BLUE_GREEN -> colorTxt?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_light_on, 0)
            else -> colorTxt?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_led_off, 0)
        }
    }

    private fun setUpListeners(view: View) {

        view.findViewById<ImageView>(R.id.img_back).setOnClickListener {
            view.findNavController().navigateUp()
        }

        // Holding the buzzer raises ledState by 16, and releasing it restores the old value. For
        // example, 3 becomes 19 on press and goes back to 3 on release. Both values are sent to
        // the board.
        buzzerButton?.setOnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    Log.d(TAG, "Buzzer button pressed")
                    ledState += 16
                    BluetoothConnectionManager.setLEDState(ledState)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    Log.d(TAG, "Buzzer button release")
                    // A gesture that ends in ACTION_CANCEL clears bit 16 as ACTION_UP does.
                    ledState -= 16
                    BluetoothConnectionManager.setLEDState(ledState)
                }
            }
            // Passing the event on keeps the button's normal pressed and click handling. Its
            // result becomes the listener's return value.
            v.onTouchEvent(event)
        }

        // Each colour switch adds its constant when turned on and subtracts it when turned off.
        // The result is stored on the board object, sent to the board and shown by updateLEDState.
        redSwitch?.setOnCheckedChangeListener { _, isChecked ->
            ledState += if (isChecked) Constants.LED_RED else -Constants.LED_RED
            // Keeps the shared board object in step, so other readers of led see the value just
            // sent.
            connectedDevEdgeBoard?.led = ledState
            BluetoothConnectionManager.setLEDState(ledState)
            updateLEDState()
        }

        greenSwitch?.setOnCheckedChangeListener { _, isChecked ->
            ledState += if (isChecked) Constants.LED_GREEN else -Constants.LED_GREEN
            connectedDevEdgeBoard?.led = ledState
            BluetoothConnectionManager.setLEDState(ledState)
            updateLEDState()
        }

        blueSwitch?.setOnCheckedChangeListener { _, isChecked ->
            ledState += if (isChecked) Constants.LED_BLUE else -Constants.LED_BLUE
            connectedDevEdgeBoard?.led = ledState
            BluetoothConnectionManager.setLEDState(ledState)
            updateLEDState()
        }

        // White uses the same add and subtract scheme, which lets the
        // greater-or-equal-to-LED_WHITE test above spot it.
        whiteSwitch?.setOnCheckedChangeListener { _, isChecked ->
            ledState += if (isChecked) Constants.LED_WHITE else -Constants.LED_WHITE
            connectedDevEdgeBoard?.led = ledState
            BluetoothConnectionManager.setLEDState(ledState)
            updateLEDState()
        }
    }

}
