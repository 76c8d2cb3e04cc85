package com.calldorado.lookup.events.model

import com.calldorado.lookup.cache.CallerConfig
import com.calldorado.lookup.cache.Tier
import com.calldorado.lookup.cache.adkinds.AdType2
import com.calldorado.lookup.dispatch2.BaseRequest
import com.calldorado.lookup.events.internal.InternalEntryRecord

/** One row of the internal table. */
class InternalEntry(
    @JvmField val appAlarmMax: Long,
    @JvmField val deliveryInternal: String?,
    @JvmField val ellipsis: String?,
    @JvmField val email: Long,
    @JvmField val appDau: Long,
    @JvmField val appSession: String?,
    @JvmField val embed: Boolean,
    @JvmField val emendation: Tier,
    @JvmField val internalLink: AdType2
) : BaseRequest() {
    override val timeoutMillis: Long get() = appAlarmMax

    override val source: CallerConfig get() = DEFAULT

    companion object {
        @JvmField val DEFAULT = InternalEntryRecord()
    }
}
