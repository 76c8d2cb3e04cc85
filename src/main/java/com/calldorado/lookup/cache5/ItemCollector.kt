package com.calldorado.lookup.cache5

import com.calldorado.lookup.dispatch2.sources.callback.CallbackSource
import com.calldorado.lookup.sync.api.remote.RemoteFetcher

/**
 * Suspend adapter that passes each callback source to processSource and returns nothing.
 */
class ItemCollector(private val remoteFetcher: RemoteFetcher) : suspend (CallbackSource) -> Unit {
    override suspend fun invoke(callbackSource: CallbackSource) {
        remoteFetcher.processSource(callbackSource)
    }
}
