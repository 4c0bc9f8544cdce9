/*
 * Holds the latest known state of one connected board as a single process-wide mutable object, so
 * every screen and Bluetooth callback reads and writes the same fields.
 */
package com.valsaro.devedgecompanionapp.device

import java.io.Serializable

object ConnectedDevEdgeBoard : Serializable {
    var boardName = ""
    var address = ""
    var cellSignalLevel = 0
    var wifiSignal = 0
    var cellTowerLevel = 0
    var batteryLevel = 0
    var powerSource = 0
    var tempLevel = 0F
    var airPressureLevel = 0F
    var ambientLightLevel = 0F
    var infraredLightLevel = 0F
    var accelerationLevel = byteArrayOf(0,0,0,0,0,0,0,0)
    var buttonState = false
    var led = 0
    var digitalFromState = 0
    var debugLog = ""
    var wifiName = ""
    var imei = ""
}
