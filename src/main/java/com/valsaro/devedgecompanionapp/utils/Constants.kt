/*
 * Holds shared constants: event names for the board's connection, update, disconnection and GATT
 * errors, request codes, unit labels, LED colour codes and a navigation delay.
 */
package com.valsaro.devedgecompanionapp.utils

/**
 * Object for helper constants
 */
object Constants {

    //DEV_EDGE_BOARD
    const val DEV_EDGE_BOARD = "dev-edge-board"
    const val BLUETOOTH_REQUEST_CODE= 200
    const val DEV_EDGE_CONNECT_INTENT_FILTER = "dev-edge-board-connected"
    const val DEV_EDGE_UPDATE_INTENT_FILTER = "dev-edge-board-updated"
    const val DEV_EDGE_DISCONNECT_INTENT_FILTER = "dev-edge-board-disconnected"
    const val DEV_EDGE_GATT_ERROR_FILTER = "dev-edge-gatt-error"

    //Location and Bluetooth Permissions
    const val LOCATION_REQUEST_CODE = 100
    /**
     * Request codes 100, 200 and 300 are distinct, so a result handler can tell the location,
     * Bluetooth and permission requests apart.
     */
    const val BLUETOOTH_PERMISSION_CODE = 300

    //Values
    const val LUMENS = "Lumens"
    const val FOOTCANDLES = "FootCandles"
    const val WATTS_PER_SQUARE_METER = "W/M2"
    const val CELSIUS = "Celsius"
    const val FAHRENHEIT = "Fahrenheit"
    const val INHG = "InchesInMercury"
    const val MILLIBARS = "Millibars"

    /**
     * Each LED code is a bit mask with red 1, green 2, blue 4 and white 8, and the mixes are their
     * sums: red with blue is 1 + 4 = 5, and all four give 15.
     */
    const val LED_RED = 1
    const val LED_GREEN = 2
    const val LED_RED_GREEN = 3
    const val LED_BLUE = 4
    const val LED_RED_BLUE = 5
    const val LED_BLUE_GREEN = 6
    const val LED_RED_BLUE_GREEN = 7
    const val LED_WHITE = 8
    const val LED_RED_WHITE = 9
    const val LED_GREEN_WHITE = 10
    const val LED_RED_GREEN_WHITE = 11
    const val LED_BLUE_WHITE = 12
    const val LED_RED_BLUE_WHITE = 13
    const val LED_BLUE_GREEN_WHITE = 14
    const val ALL_LIGHTS = 15

    //Time and Date
    const val DELAY_BEFORE_NAVIGATING_FRAGMENT = 275L
}
