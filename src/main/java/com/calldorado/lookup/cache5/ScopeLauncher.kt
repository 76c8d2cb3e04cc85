package com.calldorado.lookup.cache5

import com.calldorado.lookup.cache.CallerConfig
import com.calldorado.lookup.cache.ProfileRecord
import com.calldorado.lookup.cache.SimpleCacheRecord
import com.calldorado.lookup.state.base.Networking
import com.calldorado.lookup.dispatch2.ScoreResult
import com.calldorado.lookup.dao2.records.LookupRecord
import com.calldorado.lookup.events.MultimediaEntity
import com.calldorado.lookup.events.RecentAction
import com.calldorado.lookup.events.internal.InternalEntry
import com.calldorado.lookup.scan.bridge.EmendateEntity
import com.calldorado.lookup.sync.api.remote.RemoteFetcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * One shared cutoff from the caller is used for every config below.
 */
class ScopeLauncher(
    private val time: Long,
    private val remoteFetcher: RemoteFetcher
) : suspend (CoroutineScope) -> Unit {
    /**
     * Launches are not awaited here; called through coroutineScope, as DelayedLookupLambda does,
     * that scope waits for all nine timed syncs.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // One timed sync is launched per config, all in the given scope.
        listOf<CallerConfig>(
            ScoreResult,
            LookupRecord,
            EmendateEntity,
            MultimediaEntity,
            InternalEntry,
            RecentAction,
            ProfileRecord,
            Networking,
            SimpleCacheRecord
        ).forEach { config ->
            scope.launch(block = TimedSyncLauncher(config, time, remoteFetcher))
        }
    }
}
