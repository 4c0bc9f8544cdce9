package com.valsaro.devedgecompanionapp.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.valsaro.devedgecompanionapp.R
import com.valsaro.devedgecompanionapp.main.MainActivity
import com.valsaro.devedgecompanionapp.pairing.PairingActivity

class SplashActivity : AppCompatActivity() {

    companion object {
        /**
         * Delay in milliseconds before leaving the splash screen (3000 = 3 s).
         */
        const val SPLASH_TIME: Long = 3000
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        val logoImage:ImageView = findViewById(R.id.logo_image)

        //get shared preference
        val sharedPref = this.getSharedPreferences(this.packageName,
            Context.MODE_PRIVATE)?:return

        // A missing key counts as a first launch, so a fresh install always goes to pairing.
        val isFirstLaunch = sharedPref.getBoolean(this.getString(R.string.First_Time_Launch_Shared_Preferences_Key),
            true)

        // Posting on the logo view ties the delayed action to the view's message queue. It stays
        // queued when Back leaves the splash, so it does nothing once the splash is destroyed.
        logoImage.postDelayed({
            if (isDestroyed) return@postDelayed
            if(isFirstLaunch){
                startActivity(Intent(this, PairingActivity::class.java))
            } else {
                startActivity(Intent(this, MainActivity::class.java))
            }
            // Finishing removes the splash from the back stack, so Back does not return to it.
            finish()
        }, SPLASH_TIME)
    }
}
