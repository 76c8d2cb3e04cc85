/*
 * Hands ErrorResult lists to one handler that is installed once. sendAll suspends until
 * runExclusive completes the shared deferred with an action. Only the first completion sticks, and
 * later actions are ignored.
 */
package com.calldorado.lookup.settings2

import com.calldorado.lookup.location.ErrorResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal object ActionRunner {

    private val mutex = Mutex()
    private var scope=
        CompletableDeferred<(List<ErrorResult>) -> Unit>()

    suspend fun sendAll(items: List<ErrorResult>) {
        scope.await()(items)
    }

    suspend fun runExclusive(action: (List<ErrorResult>) -> Unit) {
        mutex.withLock {
            scope.complete(action)
        }
    }
}
