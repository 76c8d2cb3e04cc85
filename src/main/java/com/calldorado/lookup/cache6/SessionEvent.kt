/*
 * Carries session timing, counts and names in the form of a request. Its timeout reports the
 * timestamp field, and its source is always one shared empty state.
 */
package com.calldorado.lookup.cache6

import com.calldorado.lookup.cache.CallerConfig
import com.calldorado.lookup.dispatch2.BaseRequest

internal data class SessionEvent(
    val timestamp: Long,
    val startTime: Long,
    val endTime: Long,
    val count: Int,
    val level: Int,
    var name: String,
    var label: String
) : BaseRequest() {
    companion object {
        /**
         * Built once and returned as the source by every instance.
         */
        internal val DEFAULT = EmptyLookupState()
    }

    override val timeoutMillis: Long get() {
        return timestamp
    }

    override val source: CallerConfig get() {
        return DEFAULT
    }

    // Plain Object form, without the field values
    override fun toString(): String = super.toString()
}
