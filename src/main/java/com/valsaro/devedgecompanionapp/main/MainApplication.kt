/*
 * Starts App Center with crash reporting when the application process starts, before any activity
 * or fragment is created.
 */
package com.valsaro.devedgecompanionapp.main

import android.app.Application
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.crashes.Crashes

class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppCenter.start(
            this, "<APP_CENTER_APP_SECRET>",
            Crashes::class.java
        )
    }
}
