/*
 * Coroutine helpers: a retry loop whose waits grow between attempts, and awaits on a Deferred that
 * are bounded by a timeout.
 */
package com.calldorado.lookup.coroutines

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

object CoroutineUtils {

   // Retry with exponential backoff
   suspend fun retryWithBackoff(maxAttempts: Int, initialDelay: Long, maxDelay: Long, factor: Double, predicate: (Any?) -> Boolean, action: suspend () -> Any?): Any? {
      var currentDelay = initialDelay
      repeat(maxAttempts) {
         // Both a thrown exception and a null result count as a failed attempt.
         val result = runCatching { action() }.getOrNull()
         if (result != null && predicate(result)) {
            return result
         }
         // The wait also runs after the last failed attempt, before null is returned.
         delay(currentDelay)
         // Example: initialDelay 100, factor 2.0 and maxDelay 300 give waits of 100, 200, 300,
         // 300.
         currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
      }
      return null
   }

   // With timeout
   suspend fun Deferred<*>.awaitWithTimeout(timeMillis: Long): Any? {
      // When time runs out this throws TimeoutCancellationException, unlike the OrNull variant,
      // which returns null.
      return withTimeout(timeMillis) { await() }
   }

   suspend fun Deferred<*>.awaitWithTimeoutOrNull(timeMillis: Long): Any? {
      return withTimeoutOrNull(timeMillis) { await() }
   }
}
