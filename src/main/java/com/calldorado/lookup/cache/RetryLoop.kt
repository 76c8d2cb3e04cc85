package com.calldorado.lookup.cache

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Calls [action] every [delayMs] milliseconds while [scope] is active and completes
 * [completion] with the first non-null result.
 */
suspend fun retryLoop(
    scope: CoroutineScope,
    action: () -> Any?,
    completion: CompletableDeferred<Any?>,
    delayMs: Long
) {
    // action runs once before the first delay, and an exception it throws ends the loop without
    // completing completion.
    while (scope.isActive) {
        val result = action()
        if (result != null) {
            // complete returns false if completion already holds a value; the loop stops either
            // way.
            completion.complete(result)
            break
        }
        delay(delayMs)
    }
}
