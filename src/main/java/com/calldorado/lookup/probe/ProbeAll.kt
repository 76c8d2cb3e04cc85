/*
 * Probes a RemoteFetcher once for each item in a fixed set of entry defaults. Each entry is
 * wrapped in a HandlerSetting that carries timeoutMs. That setting goes to TimeoutRunner inside a
 * TimeoutBlock, whose action is a ResultCollector that passes the setting on to
 * RemoteFetcher.fetch.
 */
package com.calldorado.lookup.probe

import com.calldorado.lookup.app.task.timeout.TimeoutBlock
import com.calldorado.lookup.app.task.timeout.TimeoutRunner
import com.calldorado.lookup.cache.ProfileRecord
import com.calldorado.lookup.cache.SimpleCacheRecord
import com.calldorado.lookup.callbacks.entries.CachedLookup
import com.calldorado.lookup.dao2.ScheduleParams
import com.calldorado.lookup.dao2.records.LookupRecord
import com.calldorado.lookup.dispatch2.ScoreResult
import com.calldorado.lookup.events.MultimediaEntity
import com.calldorado.lookup.events.RecentAction
import com.calldorado.lookup.events.local.InternalEntry
import com.calldorado.lookup.scan.bridge.EmendateEntity
import com.calldorado.lookup.scan.bridge.ReceiveStamp
import com.calldorado.lookup.settings2.HandlerSetting
import com.calldorado.lookup.state.base.Networking
import com.calldorado.lookup.sync.api.remote.RemoteFetcher
import kotlinx.coroutines.CoroutineScope

class ProbeAll(
    private val timeoutMs: Long,
    private val repository2: RemoteFetcher
) : suspend (CoroutineScope) -> Unit {
    // Runs the fetcher for every entry type in turn, each inside its own timeout block.
    override suspend operator fun invoke(scope: CoroutineScope) {
        // setOf keeps insertion order, so entries are probed in the listed order; any values that
        // compare equal collapse into a single probe.
        val entries = setOf(
            ScoreResult.DEFAULT_SERIALIZER,
            LookupRecord.DEFAULT,
            EmendateEntity.DEFAULT,
            MultimediaEntity.DEFAULT,
            InternalEntry.DEFAULT,
            RecentAction.DEFAULT,
            SimpleCacheRecord.EMPTY,
            CachedLookup.FACTORY,
            ProfileRecord.DEFAULT,
            Networking.DEFAULT,
            ScheduleParams.DEFAULT,
            ReceiveStamp.DEFAULT
        )
        entries.forEach {
            // Each entry gets its own setting, which pairs the entry with the shared timeoutMs.
            val setting = HandlerSetting(it, timeoutMs)
            // A new TimeoutBlock and ResultCollector are built for each entry, so no collector
            // state carries over between probes.
            TimeoutRunner.runWithTimeout(
                77675L, TimeoutBlock(
                    setting,
                    ResultCollector(
                        repository2
                    ),
                    null
                )
            )
        }
    }
}
