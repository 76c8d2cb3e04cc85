/*
 * Result record with timestamp, value, code and optional metrics; the label's backing field is
 * transient, so JVM serialization skips it.
 */
package com.calldorado.lookup.json

import com.calldorado.lookup.cache.EmptyRecord
import kotlin.jvm.Transient

internal data class SearchRecord(
    @Transient override val label: String,
    val timestamp: Long,
    val value: String,
    val duration: Long?,
    val count: Int?,
    val limit: Int?,
    val source: String?,
    val detail: String?,
    val code: Int
) : EmptyRecord() {
    /**
     * Uses EmptyRecord's toString instead of the generated field listing.
     */
    override fun toString(): String = super.toString()
}
