/*
 * The start (see README.md): runs the app in Robolectric as its host, with the board stand-in
 * nearby, and prints each screen that shows. Not a test of anything. Board values can be given as
 * -Dboard.name, -Dboard.temperature (°C), -Dboard.pressure (kPa), -Dboard.light (lx), -Dboard.infrared.
 */
package board

import android.Manifest
import android.bluetooth.BluetoothManager
import android.view.View
import android.widget.TextView
import com.valsaro.devedgecompanionapp.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.valsaro.devedgecompanionapp.splash.SplashActivity

@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        BoardStandIn(app, System.getProperty("board.name", "TMO Board Stand-in")).apply {
            temperature = System.getProperty("board.temperature", "21.5").toFloat()
            airPressure = System.getProperty("board.pressure", "101.325").toFloat()
            ambientLight = System.getProperty("board.light", "123.45").toFloat()
            infrared = System.getProperty("board.infrared", "30.5").toFloat()
            advertise()
        }

        println("First launch:")
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Host.launch(launcher)
        println(Host.screen(splash))
        Host.pass(SplashActivity.SPLASH_TIME)
        val pairing = Host.follow(splash)
        println(Host.screen(pairing))
        pairing.findViewById<View>(R.id.btn_connect).performClick()
        val main = Host.follow(pairing)
        println(Host.screen(main))

        println("Device button:")
        Host.connect(main, print = true)
        println(Host.screen(main))

        println("Environment card:")
        main.findViewById<View>(R.id.environment_card).performClick()
        Host.waitUntil("the board's readings") { main.findViewById<TextView>(R.id.temperature_value)?.text?.contains("°C") == true }
        println(Host.screen(main))

        println("Second launch:")
        val again = Host.launch(launcher)
        Host.pass(SplashActivity.SPLASH_TIME)
        println(Host.screen(Host.follow(again)))
    }
}
