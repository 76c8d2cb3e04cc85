package com.calldorado.lookup.cache5

import com.calldorado.lookup.app.task.timeout.TimeoutBlock
import com.calldorado.lookup.app.task.timeout.TimeoutRunner
import com.calldorado.lookup.request.LookupRequest
import com.calldorado.lookup.scan.bridge.ReceiveStamp
import com.calldorado.lookup.probe.ProbeAll
import com.calldorado.lookup.settings2.HandlerSetting
import com.calldorado.lookup.sync.api.remote.RemoteFetcher
import kotlinx.coroutines.coroutineScope

class DelayedSyncLambda(
    private val radio: LookupRequest,
    private val remoteFetcher: RemoteFetcher
) : suspend () -> Unit {
    override suspend fun invoke() {

        // Must finish before the probe step; cutoff is now minus wifi.maxAge, e.g. 10000 minus
        // 3000 gives 7000.
        TimeoutRunner.execute(
            77675L, TimeoutBlock(
                HandlerSetting(ReceiveStamp,
                    System.currentTimeMillis() - radio.wifi.maxAge
                ),
                EventCollector(remoteFetcher))
        )

        // The clock is read again here; coroutineScope waits for all children.
        coroutineScope(ProbeAll(System.currentTimeMillis() - radio.radio.retention, remoteFetcher))

    }
}
