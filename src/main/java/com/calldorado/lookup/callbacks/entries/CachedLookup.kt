/*
 * Immutable record of a cached lookup that doubles as a BaseRequest, reporting its timestamp as
 * the request timeout and the shared FACTORY as its source.
 */
package com.calldorado.lookup.callbacks.entries

import com.calldorado.lookup.cache.CallerConfig
import com.calldorado.lookup.dispatch2.BaseRequest

data class CachedLookup(
    val timestamp: Long,
    val name: String,
    val address: String,
    val city: String,
    val state: String,
    val zip: String,
    val country: String,
    val phone: String,
    val type: Int,
    val category: String,
    val verified: Boolean,
    val hidden: Boolean,
    val updatedAt: Long,
    val source: String,
    val extra: String
) : BaseRequest() {
    override val timeoutMillis: Long get() = timestamp

    override val source: CallerConfig get() = FACTORY

    /**
     * Delegates to BaseRequest's toString instead of the generated one that lists every field.
     */
    override fun toString(): String = super.toString()

    companion object {
        @JvmField
        val FACTORY: RecordFactory = RecordFactory()
    }
}
