/*
 * Checks that Utils.toInteger32 reads bytes little-endian and unsigned: [1,2] gives 2·256+1 = 513,
 * and [-1,-1] gives 65535.
 */
package com.valsaro.devedgecompanionapp.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class UtilsTest {

    @Test
    fun aBoardsLittleEndianValueReadsEachByteUnsigned() {
        assertEquals(listOf(513, 128, 0xFFFF), listOf(byteArrayOf(1, 2), byteArrayOf(0x80.toByte(), 0), byteArrayOf(-1, -1)).map(Utils::toInteger32))
    }
}
