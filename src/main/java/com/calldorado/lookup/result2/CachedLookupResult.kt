package com.calldorado.lookup.result2

import com.calldorado.lookup.result.LookupResult

/**
 * Equality and hashing cover all eight constructor fields, and score may be null.
 */
internal data class CachedLookupResult(
    val type: Int,
    val phones: List<Phone>,
    val addresses: List<Address>,
    val rank: Int,
    val timestamp: Long,
    val label: String,
    val tags: List<String>,
    val score: Int?
) : LookupResult() {
    // Keeps the default object representation instead of the generated one.
    override fun toString(): String = super.toString()
}
