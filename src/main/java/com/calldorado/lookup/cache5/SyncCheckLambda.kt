package com.calldorado.lookup.cache5

import com.calldorado.lookup.config.provider.ConfigProvider
import com.calldorado.lookup.outcome.repository.LookupRepository

class SyncCheckLambda(
    private val prefs: ConfigProvider,
    private val repository: LookupRepository
) : suspend () -> Unit {
    override suspend fun invoke() {
        prefs.getSettings()?.startScan()
        // Settings are read twice; a null result from either read skips clearing.
        if (prefs.getSettings()?.stopScan() == true) {
            repository.clearCache()
        }
    }
}
