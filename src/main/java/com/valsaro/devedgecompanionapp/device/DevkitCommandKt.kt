package com.valsaro.devedgecompanionapp.device

/**
 * Access type codes stored in DevkitCommand.type.
 */
const val BLE_READ = 0
const val BLE_WRITE = 1
const val BLE_NOTIFICATION = 2
