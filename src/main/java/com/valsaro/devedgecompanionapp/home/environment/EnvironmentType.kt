/*
 * Names the four sensor kinds, each with an assignable measurement unit label.
 */
package com.valsaro.devedgecompanionapp.home.environment

enum class EnvironmentType {
    AIR_PRESSURE, AMBIENT_LIGHT, TEMPERATURE, INFRARED_LIGHT;

    lateinit var measurementUnit: String
}
