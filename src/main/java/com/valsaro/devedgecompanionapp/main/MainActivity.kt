/*
 * Inflates the main layout, finds the navigation host in it and binds the bottom navigation to
 * that host's controller. Selecting a bottom item then navigates to the destination with the same
 * id, and the highlighted item follows navigation.
 */
package com.valsaro.devedgecompanionapp.main

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valsaro.devedgecompanionapp.R
import com.valsaro.devedgecompanionapp.base.BaseActivity

/**
 * Hosts the navigation graph, with the bottom navigation switching between its top-level tabs.
 */
class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // setContentView must run first so the fragment manager holds this fragment; the cast
        // fails if the view with that id is not a NavHostFragment.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        NavigationUI.setupWithNavController(findViewById<BottomNavigationView>(R.id.bottom_nav), navHostFragment.navController)
    }
}
