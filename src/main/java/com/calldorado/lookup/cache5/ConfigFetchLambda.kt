package com.calldorado.lookup.cache5

import com.calldorado.lookup.config.provider.ConfigProvider

class ConfigFetchLambda(private val prefs: ConfigProvider) : suspend () -> Unit {
    override suspend fun invoke() {
        // Does nothing when getSettings returns null; otherwise fetches with false.
        prefs.getSettings()?.fetch(false)
    }
}
