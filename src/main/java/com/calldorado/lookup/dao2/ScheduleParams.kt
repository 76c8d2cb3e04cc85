package com.calldorado.lookup.dao2

import com.calldorado.lookup.dispatch2.BaseRequest
import com.calldorado.lookup.dao2.EmendateDatabase

internal data class ScheduleParams(
    @JvmField val id: Long,
    @JvmField val name: String?,
    @JvmField val startTime: Long,
    @JvmField val endpoint: String,
    @JvmField val endTime: Long?,
    @JvmField val reason: String,
    @JvmField val interval: Long?,
    @JvmField val enabled: Boolean?
) : BaseRequest() {
    /**
     * The timeout reported is the id value itself.
     */
    override val timeoutMillis get() = id

    /**
     * Every instance returns the same shared descriptor as its source.
     */
    override val source: EmendateDatabase get() = DEFAULT

    // Keeps the default object representation instead of the generated one.
    override fun toString(): String = super.toString()

    companion object { val DEFAULT = EmendateDatabase() }
}
