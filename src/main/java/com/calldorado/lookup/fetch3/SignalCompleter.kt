/*
 * Builds a suspend action that ignores the FlowCollector it receives and only completes the
 * signal; repeated runs leave an already completed signal unchanged.
 */
package com.calldorado.lookup.fetch3

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.FlowCollector

fun SignalCompleter(signal : CompletableDeferred<Unit>) : suspend (FlowCollector<kotlin.Any?>) -> Unit = {signal.complete(Unit)}
