/*
 * Wraps completing the signal in a no-argument callback; after the first call, further calls
 * return false and change nothing.
 */
package com.calldorado.lookup.fetch3

import kotlinx.coroutines.CompletableDeferred

fun SignalAction(signal : CompletableDeferred<Unit>) : () -> Unit = {signal.complete(Unit)}
