/*
 * Robolectric tests of the location, debug and settings tabs and of crash reporting at startup.
 * Each test builds a fresh main activity in a field, opens a tab by setting the bottom
 * navigation's selected item and lets the looper run, then reads the newest fragment.
 * openedAddress clicks a link, checks that the started activity is a view intent and returns its
 * data.
 */
package com.valsaro.devedgecompanionapp.main

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import board.Host
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.crashes.Crashes
import com.valsaro.devedgecompanionapp.R
import com.valsaro.devedgecompanionapp.debug.DebugLogger
import com.valsaro.devedgecompanionapp.device.ConnectedDevEdgeBoard
import com.valsaro.devedgecompanionapp.location.LocationFragment
import com.valsaro.devedgecompanionapp.settings.SettingsAboutListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TabsTest {

    private val main: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun locationShowsTheMapAndTheDeviceButton() {
        val location = openTab(R.id.locationFragment) as LocationFragment
        assertTrue(location.childFragmentManager.findFragmentById(R.id.mapFragment) is SupportMapFragment)
        // The location tab reuses the status and device button views with its own title.
        assertEquals(listOf("Location", "Devices"), listOf(R.id.connected_status, R.id.deviceButton).map(::text))
    }

    @Test
    fun debugListsTheLogAndWhatIsLoggedWhileOpen() {
        // The log list is shared static state, so it is cleared so that counts start from this
        // test's entries.
        DebugLogger.logs.clear()
        DebugLogger.addLog("Scan", "started")
        openTab(R.id.debugFragment)
        val list = main.findViewById<RecyclerView>(R.id.rv_debug)
        val before = list.adapter!!.itemCount
        assertEquals(DebugLogger.logs.size, before)

        DebugLogger.addLog("Scan", "Scan found")
        Host.pass(0)
        // A log added while the tab is open must appear as one more row.
        assertEquals(before + 1, list.adapter!!.itemCount)
        list.scrollToPosition(before)
        list.measure(0, 0)
        // The very tall layout gives the new row a view holder to read.
        list.layout(0, 0, 1000, 100_000)
        val line = list.findViewHolderForAdapterPosition(before)!!.itemView.findViewById<TextView>(R.id.txt_value).text as Spanned
        assertEquals("Scan : Scan found", line.toString())
        val spans = line.getSpans(0, line.length, ForegroundColorSpan::class.java).map { Triple(line.getSpanStart(it), line.getSpanEnd(it), it.foregroundColor) }
        // In "Scan : Scan found" the key spans 0 to 4, " : " spans 4 to 7 and the message spans 7
        // to 17; each colored range must match these offsets.
        assertEquals(listOf(Triple(0, 4, color(R.color.color_debug_key)), Triple(7, 17, color(R.color.color_debug_time))), spans)
    }

    @Test
    fun settingsShowsTheVersionLinksAboutAndTheBoard() {
        openTab(R.id.settingsFragment)
        assertEquals("App version (build 1)", text(R.id.app_version))
        // With no board data yet, the IMEI line is gone.
        assertEquals(View.GONE, main.findViewById<View>(R.id.imei).visibility)
        val links = listOf(R.id.faq_title, R.id.support_title).map(::openedAddress)
        assertEquals(listOf("https://example.com/faqs", "https://example.com/support"), links)

        main.findViewById<View>(R.id.about_title).performClick()
        Host.pass(0)
        // About opens a sub-list whose four buttons each open an address too.
        assertTrue(Host.fragments(main).last() is SettingsAboutListFragment)
        val about = listOf(R.id.conditions_title, R.id.privacy_notice_title, R.id.privacy_center_title, R.id.do_not_share_title).map(::openedAddress)
        assertEquals(listOf("terms", "privacy-notice", "privacy-center", "do-not-share").map { "https://example.com/$it" }, about)

        main.findViewById<View>(R.id.img_back).performClick()
        Host.pass(0)
        ConnectedDevEdgeBoard.apply { boardName = "TMO Board"; imei = "356938035643809" }
        LocalBroadcastManager.getInstance(main).sendBroadcast(Intent("dev-edge-board-updated").putExtra("dev-edge-board", ConnectedDevEdgeBoard))
        Host.pass(0)
        // Back returns to settings, and the updated broadcast carrying the singleton must fill in
        // the board name and the labelled IMEI.
        assertEquals(listOf("TMO Board", "IMEI: 356938035643809"), listOf(R.id.title, R.id.imei).map(::text))
    }

    @Test
    fun crashReportingStartsWithTheApp() {
        // Nothing in this test starts crash reporting, so these checks pass only if launching the
        // activity configured and enabled it.
        assertTrue(AppCenter.isConfigured())
        assertTrue(Crashes.isEnabled().get())
    }

    private fun openTab(id: Int): androidx.fragment.app.Fragment {
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = id
        Host.pass(0)
        return Host.fragments(main).last()
    }

    private fun openedAddress(button: Int): String {
        main.findViewById<View>(button).performClick()
        return shadowOf(main).nextStartedActivity.let { assertEquals(Intent.ACTION_VIEW, it.action); it.dataString!! }
    }

    private fun text(id: Int) = main.findViewById<TextView>(id).text.toString()

    private fun color(id: Int) = ContextCompat.getColor(RuntimeEnvironment.getApplication(), id)
}
