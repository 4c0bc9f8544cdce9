package com.valsaro.devedgecompanionapp.utils

import java.math.BigInteger
import java.text.SimpleDateFormat
import java.util.Date

object Utils {

    fun isDevEdgeBoard(name: String?): Boolean {
        // Returns false for a null name, and otherwise accepts only names starting with either
        // prefix.
        return ((name?.startsWith("TMO")) ?: false) || ((name?.startsWith("T-Mobile")) ?: false)
    }

    /**
     * Reads the bytes little-endian: [0x01, 0x02] gives 0x0201 = 513.
     */
    fun ByteArray.toInteger32(): Int {
        var d = 0
        for (i in this.indices) {
            val b = this[i]
            d = d or (b.toInt() shl 8 * i)
        }
        return d
    }
    fun ByteArray.toFloat(): Float {
        // The bytes are reversed so BigInteger reads them as little-endian. The result is the
        // integer value converted to Float, not raw IEEE float bits.
        val f = BigInteger(this.reversedArray())
        return f.toFloat()
    }

    fun ByteArray.toString64(): String {
        val i = BigInteger(this.reversedArray())
        return i.toString(64)
    }

    fun Int.toBoolean() : Boolean {
        return (this >= 1)
    }

    fun Date.getFormattedTime(): String {
        val sdf = SimpleDateFormat("hh:mm:ss a")
        return sdf.format(this)
    }

    fun format(digits: Int, data: Float) = "%.${digits}f".format(data)

    fun toFahrenheit(temp : Float) : Float {
        // 20 °C gives 68 °F.
        return (temp*9/5) + 32
    }

    fun toFootCandle(lux : Float) : Float{
        // 107.639 lux gives 10 foot-candles.
        return (lux / 10.7639).toFloat()
    }

    fun toInHG(kPa: Float) : Float{
        // 101.325 kPa gives about 29.92 inHg.
        return (kPa * 0.2953).toFloat()
    }

    fun toMillibar(kPa : Float) : Float {
        // 1 kPa is 10 millibars, so 101.325 kPa gives 1013.25 mbar.
        return kPa * 10
    }
}
