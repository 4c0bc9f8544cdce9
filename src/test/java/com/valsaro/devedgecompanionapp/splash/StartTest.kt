/*
 * Checks the launch flow. After exactly SPLASH_TIME the splash opens pairing and finishes. The
 * connect button leads to MainActivity, and a second launch then skips pairing.
 */
package com.valsaro.devedgecompanionapp.splash

import android.view.View
import board.Host
import com.valsaro.devedgecompanionapp.R
import com.valsaro.devedgecompanionapp.main.MainActivity
import com.valsaro.devedgecompanionapp.pairing.PairingActivity
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun firstLaunchPairsThenLaterLaunchesOpenTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

        val splash = Host.launch(launcher)
        // One millisecond short of SPLASH_TIME must start nothing, which pins the delay to that
        // constant.
        Host.pass(SplashActivity.SPLASH_TIME - 1)
        assertNull(shadowOf(splash).peekNextStartedActivity())
        Host.pass(1)
        val pairing = Host.follow(splash)
        assertTrue(pairing is PairingActivity && splash.isFinishing)

        pairing.findViewById<View>(R.id.btn_connect).performClick()
        assertTrue(Host.follow(pairing) is MainActivity)

        // The same launcher intent now leads past the splash straight to MainActivity.
        val again = Host.launch(launcher)
        Host.pass(SplashActivity.SPLASH_TIME)
        assertTrue(Host.follow(again) is MainActivity)
    }
}
