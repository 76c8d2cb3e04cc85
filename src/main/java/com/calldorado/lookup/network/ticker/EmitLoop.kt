/*
 * Wraps RepeatingEmitter as a flow-builder body, giving the polling loop a child coroutine scope
 * that the collecting flow owns.
 */
package com.calldorado.lookup.network.ticker

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

class EmitLoop<T>(private val block: suspend () -> T?, private val delayMs: Long) :
    suspend (FlowCollector<T>) -> Unit {
    override suspend operator fun invoke(flow: FlowCollector<T>) =
        coroutineScope { RepeatingEmitter(block, delayMs, flow).invoke(this) }
}
