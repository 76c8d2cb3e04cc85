/*
 * Like SignalAction, gives a no-argument callback that completes the signal with Unit.
 */
package com.calldorado.lookup.fetch3

import kotlinx.coroutines.CompletableDeferred

fun SignalCompletion(signal : CompletableDeferred<Unit>) : () -> Unit = {signal.complete(Unit)}
