/*
 * Calls a supplier that may return null, over and over, and emits its results into a flow
 * collector, pausing delayMs between calls.
 */
package com.calldorado.lookup.network.ticker

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

class RepeatingEmitter<T>(
    private val block: suspend () -> T?,
    private val delayMs: Long,
    private val flow: FlowCollector<T>
) : suspend (CoroutineScope) -> Unit {
    // Polls the block until the scope is cancelled, emitting only non-null results.
    override suspend operator fun invoke(scope: CoroutineScope) {
        while (scope.isActive) {
            // Throws CancellationException once the scope is cancelled, so cancellation ends the
            // loop by exception, not only through the while test.
            scope.ensureActive()
            block.invoke()?.let {
                flow.emit(it)
            }
            delay(delayMs)
        }
    }
}
