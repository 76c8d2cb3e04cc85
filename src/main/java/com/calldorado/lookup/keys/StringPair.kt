package com.calldorado.lookup.keys

import com.calldorado.lookup.location.LocationBase

/**
 * copy and componentN functions still come from the data class.
 */
data class StringPair(val key: String, val value: String) : LocationBase() {
    // Uses the base class text instead of the generated data class text
    override fun toString(): String {
        return super.toString()
    }
}
