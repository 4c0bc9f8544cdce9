/*
 * Robolectric tests of the environment overview and sensor detail screens. The first test connects
 * to BoardStandIn and waits for real polls. The others skip Bluetooth by setting fields on the
 * ConnectedDevEdgeBoard singleton and sending the updated broadcast themselves through update().
 * Each test starts on a freshly built main screen, and the helpers click views, open a sensor
 * card, read a text view or bind a row of the recent readings list.
 */
package com.valsaro.devedgecompanionapp.home.environment

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import board.BoardStandIn
import board.Host
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.LineDataSet
import com.valsaro.devedgecompanionapp.R
import com.valsaro.devedgecompanionapp.bluetooth.BluetoothConnectionManager
import com.valsaro.devedgecompanionapp.device.ConnectedDevEdgeBoard
import com.valsaro.devedgecompanionapp.home.HomeFragment
import com.valsaro.devedgecompanionapp.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EnvironmentTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Built per test instance; the controller is kept so the activity can later be paused, stopped
     * and restarted.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val main: Activity = controller.get()

    @After
    fun disconnect() = BluetoothConnectionManager.disconnect()

    @Test
    fun overviewShowsTheBoardsReadingsAndTheDetailPollsItsSensor() {
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val board = BoardStandIn(app).apply {
            temperature = 21.5f
            airPressure = 101.325f
            ambientLight = 123.45f
            infrared = 30.5f
            advertise()
        }
        Host.connect(main)
        click(R.id.environment_card)
        // Waits on infrared and then reads the other three values directly: 101.325 is shown times
        // ten as 1013 mb, and 123.45 rounds to 123 lm.
        Host.waitUntil("the readings") { text(R.id.ir_light_value) == "30.5 W/m²" }
        assertEquals(listOf("21.5 °C", "1013 mb", "123 lm"), listOf(R.id.temperature_value, R.id.air_pressure_value, R.id.ambient_light_value).map(::text))

        board.temperature = 19f
        val detail = openSensor(R.id.temperature_card)
        assertEquals("Temperature", text(R.id.txt_sensor_title))
        Host.waitUntil("a Celsius reading") { newestReading(detail) == "19.00 °C" }
        // Stopping and restarting the activity must resume polling, shown by the 20 set while it
        // was stopped later appearing in the detail.
        controller.pause().stop()
        board.temperature = 20f
        controller.restart().resume()
        Host.waitUntil("a reading after a return to the app") { newestReading(detail) == "20.00 °C" }
        detail.findViewById<View>(R.id.rb_2).performClick()
        // rb_2 switches to Fahrenheit: 20 × 9 / 5 + 32 = 68.
        Host.waitUntil("a Fahrenheit reading") { newestReading(detail) == "68.00 °F" }
        val readings = detail.findViewById<RecyclerView>(R.id.rv_recent_readings).adapter!!.itemCount
        val charted = detail.findViewById<LineChart>(R.id.chart_sensor).data.getDataSetByIndex(0) as LineDataSet
        // The recent readings list and the chart must hold the same number of readings.
        assertEquals(readings, charted.values.size)

        detail.findViewById<View>(R.id.img_share).performClick()
        // Sharing starts a chooser, and the wrapped EXTRA_INTENT carries the text with the newest
        // reading.
        val shared = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains("68.00 °F"))

        // The first back leaves the detail for the overview and the second returns to home.
        click(R.id.img_back)
        click(R.id.img_back)
        assertTrue(Host.fragments(main).last() is HomeFragment)
    }

    @Test
    fun eachSensorShowsItsUnitsAndConverts() {
        // Sets the values with no board connected; update() broadcasts them to the screens.
        ConnectedDevEdgeBoard.apply { tempLevel = 20f; airPressureLevel = 101.325f; ambientLightLevel = 107.639f; infraredLightLevel = 30.5f }
        // Each case holds a card, its two unit labels, and the same value in the first and the
        // second unit, e.g. 20 shown as 20.00 °C and 68.00 °F.
        val cases = listOf(
            Triple(R.id.temperature_card, listOf("°C", "°F"), listOf("20.00 °C", "68.00 °F")),
            Triple(R.id.air_pressure_card, listOf("mb", "inHg"), listOf("1013.0 mb", "29.92 inHg")),
            Triple(R.id.ambient_light_card, listOf("Lumens", "Foot-candles"), listOf("107.64 lm", "10.00 fc")),
        )
        click(R.id.environment_card)
        for ((card, units, readings) in cases) {
            val detail = openSensor(card)
            assertEquals(units, listOf(R.id.rb_1, R.id.rb_2).map(::text))
            // An update before and one after switching units give two rows; the list is newest
            // first, so the reversed expectations put the second unit at row 0.
            update()
            detail.findViewById<View>(R.id.rb_2).performClick()
            update()
            assertEquals(readings.reversed(), (0..1).map { reading(detail, it) })
            click(R.id.img_back)
        }

        val infrared = openSensor(R.id.ir_light_card)
        assertEquals("W/m²", text(R.id.rb_1))
        // Infrared has one unit, so its second button is invisible, keeping its layout space.
        assertEquals(View.INVISIBLE, infrared.findViewById<View>(R.id.rb_2).visibility)
        update()
        assertEquals("30.5 W/m²", newestReading(infrared))
    }

    @Test
    fun theDetailKeepsTheLastTenReadings() {
        click(R.id.environment_card)
        val detail = openSensor(R.id.temperature_card)
        // Twelve updates of 1 to 12, of which only the last ten are kept, newest first: row 0 is
        // 12.00 °C and row 9 is 3.00 °C, so 1 and 2 were dropped.
        for (i in 1..12) {
            ConnectedDevEdgeBoard.tempLevel = i.toFloat()
            update()
        }
        assertEquals(10, detail.findViewById<RecyclerView>(R.id.rv_recent_readings).adapter!!.itemCount)
        assertEquals(listOf("12.00 °C", "3.00 °C"), listOf(0, 9).map { reading(detail, it) })
    }

    private fun click(id: Int) {
        main.findViewById<View>(id).performClick()
        Host.pass(0)
    }

    private fun openSensor(card: Int): View {
        main.findViewById<View>(card).performClick()
        // Passes 300 where the other helpers pass 0, before the newest fragment is taken as the
        // opened detail.
        Host.pass(300)
        return Host.fragments(main).last().requireView()
    }

    private fun update() {
        // The broadcast carries the singleton as its extra, the same shape a board update would
        // have.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("dev-edge-board-updated").putExtra("dev-edge-board", ConnectedDevEdgeBoard))
        Host.pass(0)
    }

    private fun text(id: Int) = main.findViewById<TextView>(id).text.toString()

    private fun reading(detail: View, index: Int): String {
        val list = detail.findViewById<RecyclerView>(R.id.rv_recent_readings)
        // The list has no size or row views until measured and laid out, and
        // findViewHolderForAdapterPosition returns null for rows without a view.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return list.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<TextView>(R.id.txt_value).text.toString()
    }

    private fun newestReading(detail: View) = detail.findViewById<TextView>(R.id.txt_sensor_value).text.toString()
}
