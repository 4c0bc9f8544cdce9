package com.valsaro.devedgecompanionapp.debug

/**
 * Upper bound on DebugLogger entries; the oldest entry is dropped once this is exceeded.
 */
const val MAX_LOG_SIZE = 500
