package com.calldorado.lookup.cache5

import com.calldorado.lookup.app.task.timeout.TimeoutBlock
import com.calldorado.lookup.app.task.timeout.TimeoutRunner
import com.calldorado.lookup.cache.CallerConfig
import com.calldorado.lookup.dispatch2.sources.callback.CallbackSource
import com.calldorado.lookup.sync.api.remote.RemoteFetcher
import kotlinx.coroutines.CoroutineScope

class TimedSyncLauncher(
    private val config: CallerConfig,
    private val time: Long,
    private val remoteFetcher: RemoteFetcher
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Pairs a source reading rows since the fixed time with a collector feeding them to the
        // fetcher, run under TimeoutRunner with 78456L.
        TimeoutRunner.execute(
            78456L, TimeoutBlock(
                CallbackSource(config, DelayTaskLambda(time)),
                ItemCollector(remoteFetcher)
            )
        )
    }
}
