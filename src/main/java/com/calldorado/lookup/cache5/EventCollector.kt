package com.calldorado.lookup.cache5

import com.calldorado.lookup.settings2.HandlerSetting
import com.calldorado.lookup.sync.api.remote.RemoteFetcher

/**
 * Suspend adapter that hands each setting to processSetting and returns nothing.
 */
class EventCollector(private val remoteFetcher: RemoteFetcher) : suspend (HandlerSetting) -> Unit {
    override suspend fun invoke(handlerSetting: HandlerSetting) {
        remoteFetcher.processSetting(handlerSetting)
    }
}
