package com.calldorado.lookup.cache

import com.calldorado.lookup.state.base.LookupResult

/** One row of the frame table. */
class ProfileRecord(
    @JvmField val alarmMax: Long,
    @JvmField val ellipsis: String,
    @JvmField val email: Long,
    @JvmField val code: String?,
    @JvmField val called: String?,
    @JvmField val dau: Long,
    @JvmField val session: String,
    @JvmField val embed: Boolean,
    @JvmField val emendation: Tier
) : TimedCacheRecord(alarmMax, ellipsis, email, dau, emendation) {
    override val source: CallerConfig get() = DEFAULT

    override fun getDescriptor(): LookupResult = DEFAULT

    companion object {
        @JvmField val DEFAULT = CompletedEvent()
    }
}
