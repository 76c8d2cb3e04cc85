/*
 * Adapts RemoteFetcher to a suspend function over HandlerSetting, fetching whichever setting it is
 * given.
 */
package com.calldorado.lookup.probe

import com.calldorado.lookup.settings2.HandlerSetting
import com.calldorado.lookup.sync.api.remote.RemoteFetcher

class ResultCollector(private val repository: RemoteFetcher) : suspend (HandlerSetting) -> Unit {
    override suspend fun invoke(value: HandlerSetting) {
        repository.fetch(value)
    }
}
