/*
 * Computes a CRC32 over the string's UTF-8 bytes and formats the unsigned 32-bit value with a
 * pattern decoded from LookupCodec.
 */
package com.calldorado.lookup.cache

import com.calldorado.lookup.config3.LookupCodec
import java.util.zip.CRC32

object ChecksumUtils {
    fun checksum(input: String): String {
        val crc32 = CRC32()
        crc32.update(input.toByteArray())
        return LookupCodec.decodeString("church_hand").format(crc32.value)
    }
}
