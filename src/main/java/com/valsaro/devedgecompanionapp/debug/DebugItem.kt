/*
 * Holds one debug log entry: its time, a title that may be null, and its text.
 */
package com.valsaro.devedgecompanionapp.debug

import java.util.Date

data class DebugItem(
    var timestamp: Date,
    var title: String?,
    var log: String
)
