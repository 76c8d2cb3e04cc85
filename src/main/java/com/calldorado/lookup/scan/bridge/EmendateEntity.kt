package com.calldorado.lookup.scan.bridge

import com.calldorado.lookup.cache.CacheRecord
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
) : CacheRecord() {
    override val timeoutMillis: Long get() = appAlarmMax

    override val label: String get() = ellipsis

    override val startTime: Long get() = email

    override val endTime: Long get() = appDau

    override val detail: Tier get() = emendation

    override val source: CallerConfig get() = DEFAULT

    override fun getDescriptor(): LookupResult = DEFAULT

    companion object {
        @JvmField val DEFAULT = ScanBridgeKey()
    }
}
