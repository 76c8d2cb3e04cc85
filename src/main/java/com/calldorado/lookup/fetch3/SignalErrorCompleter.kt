/*
 * Builds a suspend handler taking a collector and a throwable that ignores both; the throwable is
 * neither logged nor rethrown, and only the signal is completed.
 */
package com.calldorado.lookup.fetch3

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.FlowCollector

fun SignalErrorCompleter(signal : CompletableDeferred<Unit>) : suspend (FlowCollector<kotlin.Any?> , kotlin.Throwable) -> Unit = {_: FlowCollector<kotlin.Any?>, _: kotlin.Throwable -> signal.complete(Unit)}
