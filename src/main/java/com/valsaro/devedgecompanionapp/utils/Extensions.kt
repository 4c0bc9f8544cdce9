/*
 * Adds view and navigation extensions: toggling visibility, showing raised snackbars, briefly
 * blocking repeat taps, and navigating only when an action resolves in the current graph.
 */
package com.valsaro.devedgecompanionapp.utils

import android.os.Bundle
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import com.google.android.material.snackbar.Snackbar

fun View.show() {
    this.visibility = View.VISIBLE
}

fun View.hide() {
    this.visibility = View.GONE
}

fun View.invisible() {
    this.visibility = View.INVISIBLE
}

fun View.showLongSnack(message: String) {
    val snackbar = Snackbar.make(this, message, Snackbar.LENGTH_LONG)
    snackbar.view.elevation = 30f
    snackbar.show()
}

fun View.showShortSnack(message: String) {
    val snackbar = Snackbar.make(this, message, Snackbar.LENGTH_SHORT)
    snackbar.view.elevation = 30f
    snackbar.show()
}

/**
 * Prevents double click on a view for 1 second
 */
fun View.preventDoubleClick() {
    this.isEnabled = false
    // The view stays disabled until the posted runnable runs about 1000 ms later, so a tap in that
    // window is ignored.
    this.postDelayed({ this.isEnabled = true }, 1000 /*1sec*/)
}

/**
 * Navigates only if the action's destination exists in the current graph
 */
fun NavController.navigateSafe(resId: Int, args: Bundle? = null) {
    // A missing current destination or action leaves this null, and an action with no target gives
    // 0; either way nothing is navigated.
    val destinationId = currentDestination?.getAction(resId)?.destinationId
    currentDestination?.let { node ->
        val graph = if (node is NavGraph) node else node.parent
        if (destinationId != null && destinationId != 0
            && graph != null && graph.findNode(destinationId) != null
        )
            navigate(resId, args)
    }
}
