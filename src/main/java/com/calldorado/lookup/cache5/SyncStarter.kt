package com.calldorado.lookup.cache5

import kotlinx.coroutines.CoroutineScope

class SyncStarter : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is unused; the refresh runs on the calling coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        PageCache.instance.refresh(false)
    }
}
