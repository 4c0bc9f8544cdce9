/*
 * Robolectric tests of the I/O screen against BoardStandIn, whose led field holds the bits the app
 * writes: red 1, green 2, blue 4, white 8 and the buzzer 16. Before each test the board starts at
 * 5, is connected and the I/O card is opened. The tests then toggle switches, touch the buzzer and
 * press the board's button, checking the written value and the button label.
 */
package com.valsaro.devedgecompanionapp.home.io

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import board.BoardStandIn
import board.Host
import com.valsaro.devedgecompanionapp.R
import com.valsaro.devedgecompanionapp.bluetooth.BluetoothConnectionManager
import com.valsaro.devedgecompanionapp.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IOTest {

    private val app = RuntimeEnvironment.getApplication()
    private val board = BoardStandIn(app)
    private lateinit var main: Activity

    @Before
    fun openTheIOScreen() {
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        // 5 = red 1 + blue 4, so those two switches start checked.
        board.led = 5
        board.advertise()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.connect(main)
        main.findViewById<View>(R.id.io_card).performClick()
        Host.pass(0)
    }

    @After
    fun disconnect() = BluetoothConnectionManager.disconnect()

    @Test
    fun switchesTheBoardsLedsSoundsItsBuzzerAndShowsItsButton() {
        assertEquals(listOf(true, false, true, false), SWITCHES.map { main.findViewById<SwitchCompat>(it).isChecked })

        main.findViewById<View>(R.id.switch_green).performClick()
        // Green adds its bit: 5 + 2 = 7.
        assertEquals(7, board.led)

        touchBuzzer(MotionEvent.ACTION_DOWN)
        // The buzzer bit is set while the touch is down and cleared on release.
        assertEquals(7 + 16, board.led)
        touchBuzzer(MotionEvent.ACTION_UP)
        assertEquals(7, board.led)

        board.pressButton(true)
        Host.pass(0)
        assertEquals("Pressed", main.findViewById<TextView>(R.id.btn_button_status).text)
    }

    @Test
    fun eachSwitchAddsOrTakesItsBitAndACancelledTouchStopsTheBuzzer() {
        // Each value is read right after its click: green adds 2 to give 7, white adds 8 to give
        // 15, red removes 1 to give 14.
        val written = listOf(R.id.switch_green, R.id.switch_white, R.id.switch_red).map {
            main.findViewById<View>(it).performClick()
            board.led
        }
        assertEquals(listOf(7, 15, 14), written)

        touchBuzzer(MotionEvent.ACTION_DOWN)
        // 14 + 16 = 30; a cancelled touch must clear the buzzer bit just as a release does.
        assertEquals(30, board.led)
        touchBuzzer(MotionEvent.ACTION_CANCEL)
        assertEquals(14, board.led)

        val labels = listOf(true, false).map {
            board.pressButton(it)
            Host.pass(0)
            main.findViewById<TextView>(R.id.btn_button_status).text
        }
        assertEquals(listOf("Pressed", "Not pressed"), labels)
    }

    private fun touchBuzzer(action: Int) {
        // Zero times and coordinates; only the action changes between calls.
        main.findViewById<View>(R.id.buzzer_button).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))
    }

    private companion object {
        /**
         * Ordered to match the expected checked states in the first test.
         */
        val SWITCHES = listOf(R.id.switch_red, R.id.switch_green, R.id.switch_blue, R.id.switch_white)
    }
}
