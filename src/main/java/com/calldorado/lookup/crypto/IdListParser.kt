package com.calldorado.lookup.crypto

/** Parses a comma separated list of IDs. */
internal class IdListParser {
    fun parseIds(ids: String): List<Long> = ids.split(',').map { it.trim().toLong() }
}
