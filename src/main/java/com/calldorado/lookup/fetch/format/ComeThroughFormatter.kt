/*
 * Formats a numeric argument into a template string decoded by LookupCodec, truncating the number
 * to a byte first.
 */
package com.calldorado.lookup.fetch.format

import com.calldorado.lookup.config3.LookupCodec

object ComeThroughFormatter : (Any?) -> String {
    override fun invoke(param: Any?): String {
        // Non-Number or null input throws; toByte wraps larger values, so 300 becomes 44.
        val callComesThrough = (param as Number).toByte()
        return String.format(LookupCodec.decodeString("come_through"), callComesThrough)
    }
}
