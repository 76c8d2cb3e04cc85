package com.calldorado.lookup.cache5

import com.calldorado.lookup.request.LookupRequest
import com.calldorado.lookup.sync.api.remote.RemoteFetcher
import kotlinx.coroutines.coroutineScope

class DelayedLookupLambda(
    private val remoteFetcher: RemoteFetcher,
    private val radio: LookupRequest
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Cutoff is now minus deviceInfo.lifetime; returns only after every launched timed sync
        // finishes.
        coroutineScope(ScopeLauncher(System.currentTimeMillis() - radio.deviceInfo.lifetime, remoteFetcher))
    }
}
