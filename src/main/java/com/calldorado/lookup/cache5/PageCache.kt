/*
 * Refreshes cached pages. fetchPages waits, with a timeout, for a deferred JobResult, and refresh
 * calls refreshLocked on each of that result's pages while holding a mutex. launchRefresh runs a
 * waiting refresh in the background under the current job. reset cancels that job and waits for it
 * to finish, then installs a new job and a new, uncompleted deferred.
 */
package com.calldorado.lookup.cache5

import com.calldorado.lookup.errors.result.logging.logFailure
import com.calldorado.lookup.coroutines.CoroutineUtils
import com.calldorado.lookup.crypto.CoroutineScopeWrapper
import com.calldorado.lookup.dao.BackgroundScope
import com.calldorado.lookup.dao.cache.pages.JobResult
import java.util.concurrent.Executors
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object PageCache {
    @Volatile
    private var job = Job()
    @Volatile
    private var scope = CompletableDeferred<JobResult>()
    /**
     * Every launched refresh runs on this one shared thread.
     */
    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private val loadMutex: Mutex by lazy { Mutex() }

    suspend fun reset() {
        job.cancelAndJoin()
        job = Job()
        scope = CompletableDeferred()
    }

    fun launchRefresh() {
        BackgroundScope.launch(job + dispatcher + CoroutineScopeWrapper) {
            refresh(true)
        }
    }

    suspend fun fetchPages(): JobResult? {
        val result = runCatching {
            CoroutineUtils.awaitWithTimeout(scope, 86528973)
        }
        // A timeout or any other failure is passed to logFailure, and the caller gets null instead
        // of an exception.
        logFailure(result)
        return result.getOrNull()
    }

    // Unless [wait] is set, a refresh that is already running makes this a no-op.
    suspend fun refresh(wait: Boolean) {
        if (!wait && loadMutex.isLocked) return
        loadMutex.withLock {
            fetchPages()?.pages?.forEach { page -> page.refreshLocked() }
        }
    }

}
