package com.calldorado.lookup.cache

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Starts polling [action] in [scope] and suspends until [completion] receives its first non-null result.
 */
suspend fun fetchRunner(
    scope: CoroutineScope,
    completion: CompletableDeferred<Any?>,
    action: () -> Any?,
    delayMs: Long
): Any? {
    // Polling runs in scope. If scope is cancelled before a non-null result, completion is never
    // completed and await keeps suspending.
    scope.launch {
        retryLoop(
            scope = this,
            action = action,
            completion = completion,
            delayMs = delayMs
        )
    }
    return completion.await()
}
