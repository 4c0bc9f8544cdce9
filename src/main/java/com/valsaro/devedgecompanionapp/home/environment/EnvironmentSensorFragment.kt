/*
 * Shows live readings from one environment sensor of a connected board, picked by the "sensorType"
 * argument, as a current value, a recent-readings list and a line chart. onCreateView stops any
 * polling, inflates the layout, sets up unit buttons that choose envType and its measurementUnit,
 * and styles the chart; onStart then asks BluetoothConnectionManager to poll for that sensor and
 * onStop stops it. Each broadcast reaching bluetoothReceiver is turned into a (reading, time)
 * string pair in the current unit and pushed to the front of two bounded lists. The newest-first
 * list is then handed to the chart and the adapter. The unit buttons only change how later
 * readings are formatted, and they rebuild the adapter over the same readings list.
 */
package com.valsaro.devedgecompanionapp.home.environment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.DashPathEffect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valsaro.devedgecompanionapp.R
import com.valsaro.devedgecompanionapp.base.BaseFragment
import com.valsaro.devedgecompanionapp.bluetooth.BluetoothConnectionManager
import com.valsaro.devedgecompanionapp.device.ConnectedDevEdgeBoard
import com.valsaro.devedgecompanionapp.main.MainActivity
import com.valsaro.devedgecompanionapp.utils.Constants
import com.valsaro.devedgecompanionapp.utils.Utils
import java.util.Date

class EnvironmentSensorFragment : BaseFragment() {
    /**
     * Tag for the log line written when no branch in onReceive matches the sensor type.
     */
    private val TAG = EnvironmentFragment::class.simpleName

    /**
     * Newest-first (reading, time) pairs that are shown on screen and shared, capped at 10 by
     * onReceive; this same list object is passed to every RecentReadingsAdapter built in
     * updateRecentReadingAdapter.
     */
    private lateinit var mReadings: MutableList<Pair<String?, String?>>
    /**
     * Longer newest-first history of the same pairs, filled alongside mReadings and capped at 50
     * by onReceive.
     */
    private lateinit var mReadingsLog: MutableList<Pair<String?, String?>>

    private var imgBack: ImageView? = null
    private var imgShare: ImageView? = null
    private var chart: LineChart? = null
    private var sensorReading: TextView? = null
    private var rvReadings: RecyclerView? = null
    private var adapter: RecentReadingsAdapter? = null
    /**
     * Set by setUpUnitButtons from the sensor argument; it stays null for a sensor string that
     * matches no case, which sends onReceive to its logging branch. Its measurementUnit is what
     * the receiver branches on.
     */
    private var envType: EnvironmentType? = null

    /**
     * Runs on every data broadcast. The board snapshot arrives as a serializable extra under
     * Constants.DEV_EDGE_BOARD and is stored in connectedDevEdgeBoard before it is formatted.
     */
    override val bluetoothReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            connectedDevEdgeBoard = intent?.getSerializableExtra(Constants.DEV_EDGE_BOARD) as ConnectedDevEdgeBoard

            // Trimming happens before the insert at index 0, so the list never grows past 10: with
            // 10 entries the oldest (last) one is dropped, then the new one takes the front.
            if (mReadings.size >= 10) {
                mReadings.removeLast()
            }

            if (mReadingsLog.size >= 50) {
                mReadingsLog.removeLast()
            }
            // Stays (null, null) when envType is null, so the text view then shows "null" and
            // setData skips the entry because its reading is null.
            var data = Pair<String?, String?>(null, null)
            when (envType) {
                // Each branch fills a string resource template with the sensor value, rounded by
                // Utils.format to the given number of decimals and converted first when the second
                // unit is selected; the time is taken from Utils.getFormattedTime when the
                // broadcast arrives. Because the unit is applied here, readings already in the
                // lists keep the unit that was in force when they arrived.
                EnvironmentType.TEMPERATURE ->
                    if (envType?.measurementUnit == Constants.CELSIUS) {
                        val reading =
                            context?.resources?.getString(R.string.temp_label_celsius)?.let {
                                String.format(
                                    it, connectedDevEdgeBoard?.tempLevel?.let { tl ->
                                        Utils.format(
                                            2,
                                            tl
                                        )
                                    }
                                )
                            }
                        val readingTime = Utils.getFormattedTime(Date())
                        data = Pair(reading, readingTime)

                    } else {
                        val reading =
                            context?.resources?.getString(R.string.temp_label_fahrenheit)?.let {
                                String.format(
                                    it, connectedDevEdgeBoard?.tempLevel?.let { tl ->
                                        Utils.format(
                                            2,
                                            Utils.toFahrenheit(tl)
                                        )
                                    }
                                )
                            }
                        val readingTime = Utils.getFormattedTime(Date())
                        data = Pair(reading, readingTime)
                    }
                // Millibars are rounded to 0 decimals and parsed back to Float before formatting,
                // while inches of mercury are formatted as a 2-decimal string.
                EnvironmentType.AIR_PRESSURE ->
                    if (envType?.measurementUnit == Constants.MILLIBARS) {
                        val reading =
                            context?.resources?.getString(R.string.millibar_adapter_label)?.let {
                                String.format(
                                    it,
                                    connectedDevEdgeBoard?.airPressureLevel?.let { ap ->
                                        Utils.format(
                                            0,
                                            Utils.toMillibar(ap)
                                        ).toFloat()
                                    }
                                )
                            }
                        val readingTime = Utils.getFormattedTime(Date())
                        data = Pair(reading, readingTime)
                    } else {
                        val reading =
                            context?.resources?.getString(R.string.inches_in_mercury_adapter_label)
                                ?.let {
                                    String.format(
                                        it,
                                        connectedDevEdgeBoard?.airPressureLevel?.let { ap ->
                                            Utils.format(
                                                2,
                                                Utils.toInHG(ap)
                                            )
                                        }
                                    )
                                }
                        val readingTime = Utils.getFormattedTime(Date())
                        data = Pair(reading, readingTime)
                    }

                // Lumens format the raw level at 2 decimals; the other unit converts it with
                // Utils.toFootCandle first.
                EnvironmentType.AMBIENT_LIGHT ->
                    if (envType?.measurementUnit == Constants.LUMENS) {
                        val reading =
                            context?.resources?.getString(R.string.ambient_light_label)?.let {
                                String.format(
                                    it,
                                    connectedDevEdgeBoard?.ambientLightLevel?.let { light ->
                                        Utils.format(
                                            2,
                                            light
                                        ).toFloat()
                                    }
                                )
                            }
                        val readingTime = Utils.getFormattedTime(Date())
                        data = Pair(reading, readingTime)
                    } else {
                        val reading =
                            context?.resources?.getString(R.string.ambient_light_label_fc)?.let {
                                String.format(
                                    it, connectedDevEdgeBoard?.ambientLightLevel?.let { light ->
                                        Utils.format(
                                            2,
                                            Utils.toFootCandle(light)
                                        )
                                    }
                                )
                            }
                        val readingTime = Utils.getFormattedTime(Date())
                        data = Pair(reading, readingTime)
                    }

                // Infrared has one unit and no rounding. A null infraredLightLevel becomes the
                // text "null" through Kotlin's toString on a nullable value.
                EnvironmentType.INFRARED_LIGHT -> {
                    val reading = context?.resources?.getString(R.string.infrared_light_label)
                        ?.let { String.format(it, connectedDevEdgeBoard?.infraredLightLevel.toString()) }
                    val readingTime = Utils.getFormattedTime(Date())
                    data = Pair(reading, readingTime)

                }
                else -> Log.e(TAG, "Sensor type not found")
            }
            sensorReading?.text = data.first.toString()
            // Inserting at the front keeps index 0 as the newest reading, and setData uses that
            // index as the chart x value.
            mReadings.add(0, data)
            mReadingsLog.add(0, data)
            // A copy is passed, so the chart and adapter get a snapshot rather than the list that
            // later broadcasts keep editing.
            populateDataInScreen(mReadings.toList())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_environment_sensor, container, false)

        // Get the selected sensor type from the arguments
        val sensorType: String = arguments?.get("sensorType") as String

        // Stop any running polling; onStart then polls only for the selected sensor
        BluetoothConnectionManager.stopPolling()

        // The title shows the raw sensorType argument, and the home item of the bottom navigation
        // is marked checked.
        view.findViewById<TextView>(R.id.txt_sensor_title).text = sensorType
        (requireActivity() as? MainActivity)?.findViewById<BottomNavigationView>(R.id.bottom_nav)?.menu?.findItem(R.id.homeFragment)?.isChecked =
            true
        // The lists are created fresh each time the view is created, before initView hands
        // mReadings to the adapter, so history does not survive the view being recreated.
        mReadings = mutableListOf()
        mReadingsLog = mutableListOf()
        // initView must run before loadChartView because it assigns chart; otherwise chart stays
        // null and every styling call is skipped by the safe calls.
        initView(view, sensorType, mReadings)

        loadChartView()

        return view

    }

    /**
     * The chart and the adapter both receive the full newest-first snapshot on every reading, not
     * just the new pair.
     */
    private fun populateDataInScreen(data: List<Pair<String?, String?>>) {
        setData(data) //populate data in chart
        adapter?.addItems(data)
    }

    private fun initView(mView: View, sensor: String, readings: List<Pair<String?, String?>>) {
        imgBack = mView.findViewById(R.id.img_back)
        imgShare = mView.findViewById(R.id.img_share)
        chart = mView.findViewById(R.id.chart_sensor)
        sensorReading = mView.findViewById(R.id.txt_sensor_value)
        rvReadings = mView.findViewById(R.id.rv_recent_readings)
        rvReadings?.layoutManager = LinearLayoutManager(context)

        setUpUnitButtons(sensor, mView, readings)
        imgBack?.setOnClickListener {
            mView.findNavController().navigateUp()
        }

        imgShare?.setOnClickListener {
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                // The shared text is the Kotlin toString of the list, for example "[(reading,
                // time), (reading, time)]", holding at most the 10 newest pairs shown on screen.
                val payload = mReadings.toString()
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, payload)
            }

            val shareIntent = Intent.createChooser(sendIntent, getString(R.string.share))
            startActivity(shareIntent)
        }
    }

    /**
     * Maps the sensorType argument to an EnvironmentType, its default unit and the labels of the
     * two radio buttons. Matching uses exact strings, so any other value leaves envType null and
     * attaches no listeners.
     */
    private fun setUpUnitButtons(
        sensor: String,
        mView: View,
        readings: List<Pair<String?, String?>>
    ) {
        val unit1 = mView.findViewById<RadioButton>(R.id.rb_1)
        val unit2 = mView.findViewById<RadioButton>(R.id.rb_2)

        when (sensor) {
            "Temperature" -> {
                unit1.text = getString(R.string.celsius_label)
                unit2.text = getString(R.string.fahrenheit_label)
                // The default unit is written onto envType before any reading arrives, and each
                // button click overwrites it, so the receiver formats the next reading in the
                // newly chosen unit.
                envType = EnvironmentType.TEMPERATURE
                (envType as EnvironmentType).measurementUnit = Constants.CELSIUS
                unit1.setOnClickListener {
                    (envType as EnvironmentType).measurementUnit = Constants.CELSIUS
                    updateRecentReadingAdapter(readings)
                }
                unit2.setOnClickListener {
                    (envType as EnvironmentType).measurementUnit = Constants.FAHRENHEIT
                    updateRecentReadingAdapter(readings)
                }
            }
            "Air Pressure" -> {
                unit1.text = getString(R.string.millibar_label)
                unit2.text = getString(R.string.inches_in_mercury_label)
                envType = EnvironmentType.AIR_PRESSURE
                (envType as EnvironmentType).measurementUnit = Constants.MILLIBARS
                unit1.setOnClickListener {
                    (envType as EnvironmentType).measurementUnit = Constants.MILLIBARS
                    updateRecentReadingAdapter(readings)
                }
                unit2.setOnClickListener {
                    (envType as EnvironmentType).measurementUnit = Constants.INHG
                    updateRecentReadingAdapter(readings)
                }
            }
            "Visible Light" -> {
                unit1.text = getString(R.string.lumens_label)
                unit2.text = getString(R.string.footcandles_label)
                envType = EnvironmentType.AMBIENT_LIGHT
                (envType as EnvironmentType).measurementUnit = Constants.LUMENS
                unit1.setOnClickListener {
                    (envType as EnvironmentType).measurementUnit = Constants.LUMENS
                    updateRecentReadingAdapter(readings)
                }
                unit2.setOnClickListener {
                    (envType as EnvironmentType).measurementUnit = Constants.FOOTCANDLES
                    updateRecentReadingAdapter(readings)
                }
            }
            "Infrared Light" -> {
                unit1.text = getString(R.string.infrared_light_label_button)
                // Infrared has a single unit, so the second button is hidden and neither button
                // gets a listener.
                envType = EnvironmentType.INFRARED_LIGHT
                (envType as EnvironmentType).measurementUnit = Constants.WATTS_PER_SQUARE_METER
                unit2.visibility = View.INVISIBLE
            }
        }
        // Builds the first adapter once envType is set; this call also runs when envType is null,
        // which leaves the RecyclerView without an adapter.
        updateRecentReadingAdapter(readings)
    }

    /**
     * Each call builds a new RecentReadingsAdapter from the current envType and the shared
     * readings list. If envType or context is null, the adapter becomes null and the
     * RecyclerView's adapter is cleared.
     */
    private fun updateRecentReadingAdapter(readings: List<Pair<String?, String?>>) {
        adapter = envType?.let { env ->
            context?.let { ctx ->
                RecentReadingsAdapter(
                    readings,
                    env, ctx
                )
            }
        }
        rvReadings?.adapter = adapter
    }

    /**
     * Only styles the chart and sets no data; setData adds the dataset when the first reading
     * arrives.
     */
    private fun loadChartView() {
        chart?.setBackgroundColor(Color.TRANSPARENT)
        chart?.description?.isEnabled = false
        chart?.setDrawGridBackground(false)
        chart?.setScaleEnabled(true)
        val xl: XAxis? = chart?.xAxis
        xl?.position = XAxis.XAxisPosition.BOTTOM_INSIDE
        val leftAxis: YAxis? = chart?.axisLeft
        val rightAxis: YAxis? = chart?.axisRight
        rightAxis?.isEnabled = false
        // Dashed grid lines on the left axis, 10 on and 10 off, starting at phase 0.
        leftAxis?.enableGridDashedLine(10f, 10f, 0f)
        leftAxis?.textColor = resources.getColor(R.color.unit_color)
        xl?.textColor = resources.getColor(R.color.unit_color)

        // draw limit lines behind the data
        leftAxis?.setDrawLimitLinesBehindData(true)
        xl?.setDrawLimitLinesBehindData(true)

        leftAxis?.textColor = ContextCompat.getColor(requireActivity(), R.color.unit_color)
        xl?.textColor = ContextCompat.getColor(requireActivity(), R.color.unit_color)

        // Animates the X axis over 1500 ms when the chart is drawn.
        chart?.animateX(1500)

        // hide the legend form
        val l: Legend? = chart?.legend
        l?.form = Legend.LegendForm.NONE
    }

    private fun setData(data: List<Pair<String?, String?>>) {
        // Empty input returns early, so no dataset exists until the first reading.
        if (data.isEmpty()) {
            return
        }
        val list = ArrayList<Entry>()

        for (i in data.indices) {
            data[i].first?.let {
                // The y value is the first space-separated token of the formatted reading, parsed
                // as a Float: "23.45 ..." gives 23.45. The x value is the list index, so x 0 is
                // the newest reading. If the first token is not a number, toFloat throws
                // NumberFormatException.
                list.add(Entry(i.toFloat(), it.split(" ")[0].toFloat()))
            }
        }
        // Once a dataset exists, later calls only replace its values and notify the chart, so the
        // styling and label set in the else branch are applied once.
        val lineData = chart?.data as? LineData
        if (lineData != null && lineData.dataSetCount > 0) {
            val set = lineData.getDataSetByIndex(0)

            (set as LineDataSet).setValues(list)

            set.setValueTextColor(ContextCompat.getColor(requireActivity(), R.color.unit_color))
            set.notifyDataSetChanged()
            lineData.notifyDataChanged()
            chart?.notifyDataSetChanged()
            chart?.invalidate()
        } else {
            // create a dataset labelled with the time of the first reading
            val set1 = LineDataSet(list, data[0].second)
            set1.setDrawIcons(false)

            set1.setValueTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.unit_color
                )
            )

            // line and point colors
            set1.color = ContextCompat.getColor(requireActivity(), R.color.unit_color)
            set1.setCircleColor(ContextCompat.getColor(requireActivity(), R.color.colorPrimary))

            // line thickness and point size
            set1.lineWidth = 1f
            set1.circleRadius = 3f

            // customize legend entry
            set1.setFormLineWidth(1f)
            set1.setFormLineDashEffect(DashPathEffect(floatArrayOf(10f, 5f), 0f))
            set1.setFormSize(15f)

            // text size of values
            set1.valueTextSize = 9f

            // Fills the area under the line.
            set1.setDrawFilled(true)

            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(set1) // add the data set to the list of data sets
            // The LineData holds this single set, and the update branch relies on it being at
            // index 0.
            val d = LineData(dataSets)
            chart?.setData(d)
            chart?.data?.notifyDataChanged()
            chart?.notifyDataSetChanged()
            chart?.invalidate()
        }
    }

    override fun onStart() {
        super.onStart()
        // Polling runs for this sensor only while the screen is started; onStop stops it again.
        BluetoothConnectionManager.pollForData(arguments?.get("sensorType") as String)
    }

    override fun onStop() {
        super.onStop()
        // Polling stops whenever the fragment leaves the started state, including when another
        // screen covers it.
        BluetoothConnectionManager.stopPolling()
    }
}
