package com.calldorado.lookup.scan.bridge

import com.calldorado.lookup.cache.TimedCacheRecord
import com.calldorado.lookup.cache.CallerConfig
import com.calldorado.lookup.cache.Tier
import com.calldorado.lookup.events.internal.bridge.ScanBridgeKey
import com.calldorado.lookup.state.base.LookupResult

/** One row of the emendate table. */
class EmendateEntity(
    @JvmField val appAlarmMax: Long,
    @JvmField val highlight: Int,
    @JvmField val ellipsis: String,
    @JvmField val email: Long,
    @JvmField val appDau: Long,
    @JvmField val appSession: String,
    @JvmField val embed: Boolean,
    @JvmField val emendation: Tier
) : TimedCacheRecord(appAlarmMax, ellipsis, email, appDau, emendation) {
    override val source: CallerConfig get() = DEFAULT

    override fun getDescriptor(): LookupResult = DEFAULT

    companion object {
        @JvmField val DEFAULT = ScanBridgeKey()
    }
}
