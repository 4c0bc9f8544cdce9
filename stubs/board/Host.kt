/*
 * Drives the app in Robolectric as its host would: starts the activities it asks for, lets the main
 * looper run, and reads what a screen shows. Used by the start runner and the tests (see README.md).
 */
package board

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.valsaro.devedgecompanionapp.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

object Host {

    /** Starts the activity that the intent names, through its whole start-up. */
    fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Starts the activity that this one asked for last. */
    fun follow(activity: Activity): Activity =
        launch(shadowOf(activity).nextStartedActivity ?: error("${activity.javaClass.simpleName} started no activity"))

    /** Lets the main looper's clock run on, with all that falls due. */
    fun pass(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Runs the main looper until the condition holds, for work that the app's own threads post to it. */
    fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        error("timed out waiting for $what")
    }

    /**
     * Finds and connects the board as a user does: the device button, the board's row in the sheet,
     * then the wait for the connection to close the sheet and for the first poll of the board's
     * data to end (one update for the connection, one for each of the poll's nine reads), so that
     * the poll's thread is done before the caller goes on. Prints the sheet when print is set.
     */
    fun connect(activity: Activity, print: Boolean = false) {
        var updates = 0
        val counter = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                updates++
            }
        }
        LocalBroadcastManager.getInstance(activity).registerReceiver(counter, IntentFilter("dev-edge-board-updated"))
        activity.findViewById<View>(R.id.deviceButton).performClick()
        waitUntil("the device sheet") { fragments(activity).last() is DialogFragment }
        val list = fragments(activity).last().requireView().findViewById<RecyclerView>(R.id.device_list)
        waitUntil("the board in the list") { list.isShown && list.childCount > 0 }
        if (print) println(screen(activity))
        list.getChildAt(0).performClick()
        waitUntil("the sheet to close") { fragments(activity).none { it is DialogFragment } }
        waitUntil("the first poll") { updates >= 10 }
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(counter)
    }

    /** The fragments that the navigation host holds, dialogs last. */
    fun fragments(activity: Activity): List<Fragment> =
        (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            ?.childFragmentManager?.fragments.orEmpty().sortedBy { it is DialogFragment }

    /** The texts that a view shows, in layout order. */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** One line for what shows: the activity, its front fragment or dialog, and their texts. */
    fun screen(activity: Activity): String {
        shadowOf(Looper.getMainLooper()).idle()
        val front = fragments(activity).lastOrNull()
        val view = (front as? DialogFragment)?.dialog?.window?.decorView ?: activity.window.decorView
        return "${activity.javaClass.simpleName}${front?.let { " / " + it.javaClass.simpleName } ?: ""}: " +
            texts(view).joinToString(" | ")
    }
}
