/*
 * Each call returns LookupCodec's decodeInt result for the fixed number 1156.
 */
package com.calldorado.lookup.crypto

import com.calldorado.lookup.config3.LookupCodec

object Key1156Provider : () -> Any? {
    override fun invoke(): Any? = LookupCodec.decodeInt(1156)
}
