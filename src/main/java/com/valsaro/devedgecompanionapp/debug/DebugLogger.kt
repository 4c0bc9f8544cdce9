package com.valsaro.devedgecompanionapp.debug

import android.util.Log
import java.util.Calendar
import java.util.Collections

/**
 * Upper bound on DebugLogger entries; the oldest entry is dropped once this is exceeded.
 */
const val MAX_LOG_SIZE = 500

object DebugLogger {
    // Synchronized, as Bluetooth callback threads add logs while the UI thread copies the list.
    var logs: MutableList<DebugItem> = Collections.synchronizedList(mutableListOf())
    var listener: ((List<DebugItem>) -> Unit)? = null

    fun addLog(title: String?, log: String) {
        logs.add(DebugItem(Calendar.getInstance().time, title, log))
        Log.d(title, log)

        // Keep only the most recent entries
        if (logs.size > MAX_LOG_SIZE) {
            // Only one entry is added per call, so dropping the single oldest keeps the size at
            // MAX_LOG_SIZE.
            logs.removeAt(0)
        }

        // The listener receives the live mutable list itself, not a snapshot, so later additions
        // show up in what it holds.
        listener?.invoke(logs)
    }
}
