/*
 * Holds one cached caller lookup record as an immutable data class and presents it as a
 * BaseRequest, reporting its timing and source from the record's own fields.
 */
package com.calldorado.lookup.callbacks.entries

import com.calldorado.lookup.cache.CallerConfig
import com.calldorado.lookup.dispatch2.BaseRequest

data class CachedLookup(
    @JvmField val timestamp: Long,
    @JvmField val name: String,
    @JvmField val address: String,
    @JvmField val city: String,
    @JvmField val state: String,
    @JvmField val zip: String,
    @JvmField val country: String,
    @JvmField val phone: String,
    @JvmField val type: Int,
    @JvmField val category: String,
    @JvmField val verified: Boolean,
    @JvmField val hidden: Boolean,
    @JvmField val updatedAt: Long,
    @JvmField val appSession: String,
    @JvmField val extra: String
) : BaseRequest() {
    /**
     * The stored timestamp doubles as the request timeout value.
     */
    override val timeoutMillis: Long get() = timestamp

    /**
     * Every instance reports the same shared factory as its source.
     */
    override val source: CallerConfig get() = FACTORY

    /**
     * Replaces the generated data-class string with the BaseRequest version.
     */
    override fun toString(): String = super.toString()

    companion object {
        @JvmField
        val FACTORY: RecordFactory = RecordFactory()
    }
}
