package com.calldorado.lookup.cache5

import com.calldorado.lookup.sync.api.SyncSource
import kotlinx.coroutines.o2

/**
 * Runs one sync per invocation, always passing true and o2.b to the source.
 */
class MainThreadStarter(private val syncSource: SyncSource) : suspend () -> Unit {
    override suspend fun invoke() {
        syncSource.sync(true, o2.b)
    }
}
