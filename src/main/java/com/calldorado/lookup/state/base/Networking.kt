package com.calldorado.lookup.state.base

import com.calldorado.lookup.cache.TimedCacheRecord
import com.calldorado.lookup.cache.CallerConfig
import com.calldorado.lookup.cache.Tier
import com.calldorado.lookup.cache.adkinds.AdType2
import com.calldorado.lookup.cache.state.StateBaseEntry

/** One row of the networking table; gms holds the connection status. */
class Networking(
    @JvmField val alarmMax: Long,
    @JvmField val ellipsis: String,
    @JvmField val email: Long,
    @JvmField val gms: AdType2,
    @JvmField val dau: Long,
    @JvmField val session: String,
    @JvmField val embed: Boolean,
    @JvmField val emendation: Tier
) : TimedCacheRecord(alarmMax, ellipsis, email, dau, emendation) {
    override val source: CallerConfig get() = DEFAULT

    override fun getDescriptor(): LookupResult = DEFAULT

    companion object {
        @JvmField val DEFAULT = StateBaseEntry()
    }
}
