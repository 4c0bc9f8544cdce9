/*
 * Converts raw byte arrays into numbers and strings, recognises board names by prefix, and formats
 * times and unit conversions for display.
 */
package com.valsaro.devedgecompanionapp.utils

import java.math.BigInteger
import java.text.SimpleDateFormat
import java.util.Date

object Utils {

    fun isDevEdgeBoard(name: String?): Boolean {
        // Matching is case sensitive, and a null name yields false.
        return ((name?.startsWith("TMO")) ?: false) || ((name?.startsWith("T-Mobile")) ?: false)
    }

    /**
     * Reads the bytes little-endian, each as unsigned: [0x01, 0x02] gives 0x0201 = 513.
     */
    fun toInteger32(data: ByteArray): Int {
        var d = 0
        for (i in data.indices) {
            val b = data[i]
            d = d or ((b.toInt() and 0xFF) shl 8 * i)
        }
        return d
    }
    fun toFloat(data: ByteArray): Float {
        // BigInteger reads big-endian two's complement, so reversing first treats data as
        // little-endian signed: [0x00, 0x01] gives 256.0 and [0xFF] gives -1.0.
        val f = BigInteger(data.reversedArray())
        return f.toFloat()
    }

    fun toString64(data: ByteArray): String {
        val i = BigInteger(data.reversedArray())
        return i.toString(64)
    }

    fun toBoolean(value: Int) : Boolean {
        // Any value of 1 or more is true, and 0 or a negative value is false.
        return (value >= 1)
    }

    fun getFormattedTime(date: Date): String {
        val sdf = SimpleDateFormat("hh:mm:ss a")
        return sdf.format(date)
    }

    fun format(digits: Int, data: Float) = "%.${digits}f".format(data)

    fun toFahrenheit(temp : Float) : Float {
        // For example, 25 °C gives 25 * 9 / 5 + 32 = 77.
        return (temp*9/5) + 32
    }

    fun toFootCandle(lux : Float) : Float{
        return (lux / 10.7639).toFloat()
    }

    fun toInHG(kPa: Float) : Float{
        return (kPa * 0.2953).toFloat()
    }

    fun toMillibar(kPa : Float) : Float {
        return kPa * 10
    }
}
