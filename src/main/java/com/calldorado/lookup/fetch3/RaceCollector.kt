package com.calldorado.lookup.fetch3

import com.calldorado.lookup.cache.errors.RaceSelector
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.h_2

// Collects the source flow; the signal is completed from both the start and the completion handler.
suspend fun RaceCollector(flow : Flow<kotlin.Any?> , signal : CompletableDeferred<Unit> , block : suspend (kotlin.Any? , kotlin.Long) -> kotlin.Any? , timeoutMillis : kotlin.Long) {
    // The error handler also completes the signal, so a failing source releases the waiter instead
    // of leaving it to time out.
    h_2.i(h_2.g(h_2.D(h_2.C(h_2.E(flow , SignalCompleter (signal)) , SignalErrorCompleter (signal)) , DelayedInvoker (block , timeoutMillis)) , RaceSelector (RestrictionState.instance , null)))
}
