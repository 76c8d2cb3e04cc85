/*
 * Carries the inputs of one lookup as an immutable data class on top of BaseRequest, with a source
 * that is one shared companion instance and a toString left to the base class.
 */
package com.calldorado.lookup.request

import com.calldorado.lookup.cache.CacheSettings
import com.calldorado.lookup.cache.CallerConfig
import com.calldorado.lookup.cache.Endpoint
import com.calldorado.lookup.config.settings.Settings2
import com.calldorado.lookup.config.sync.SyncConfig
import com.calldorado.lookup.coroutines.tier.ReportMetrics
import com.calldorado.lookup.dispatch2.BaseRequest
import com.calldorado.lookup.flow.AppInfo
import com.calldorado.lookup.coroutines.tier.reader.model.ReaderInfo
import com.calldorado.lookup.settings2.ScheduleConfig
import com.calldorado.lookup.state.key.TimeRange
import com.calldorado.lookup.state.key.flag.FlagValue

data class LookupRequest(
    @JvmField val timestamp: Long,
    @JvmField val durationMillis: Long,
    @JvmField val query: String,
    @JvmField val cellIdentity: AppInfo,
    @JvmField val signal: FlagValue,
    @JvmField val location: ReaderInfo,
    @JvmField val wifi: SyncConfig,
    @JvmField val connection: ReportMetrics,
    @JvmField val scan: Settings2,
    @JvmField val config: ScheduleConfig,
    @JvmField val radio: TimeRange,
    @JvmField val deviceInfo: CacheSettings,
    @JvmField val extras: Endpoint?
) : BaseRequest() {
    override val timeoutMillis get() = timestamp
    /**
     * Every request returns the same companion object here, so sources compare identical across
     * requests.
     */
    override val source: CallerConfig get() = emojiQueryKey

    // Keeps the base representation instead of the generated field listing.
    override fun toString(): String = super.toString()

    companion object {
        // Created once with the companion and exposed to Java as a static field.
        @JvmField
        val emojiQueryKey = EmojiQueryKey()
    }
}
