package com.valsaro.devedgecompanionapp.pairing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.valsaro.devedgecompanionapp.R
import com.valsaro.devedgecompanionapp.base.BaseActivity
import com.valsaro.devedgecompanionapp.main.MainActivity

/**
 * First-launch screen; its button records the first launch as done, so later launches go
 * straight from the splash to the main screen.
 */
class PairingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pairing)

        findViewById<Button>(R.id.btn_connect).setOnClickListener {
            // Stored in the package-named preferences. Setting the key to false marks the first
            // launch as done, and apply writes it in the background.
            getSharedPreferences(packageName, Context.MODE_PRIVATE).edit()
                .putBoolean(getString(R.string.First_Time_Launch_Shared_Preferences_Key), false)
                .apply()
            startActivity(Intent(this, MainActivity::class.java))
            // Finishing removes this screen, so Back from the main screen does not return here.
            finish()
        }
    }
}
