/*
 * Flattening collector: each value it receives is treated as a Flow, and every element of it is
 * emitted into the downstream collector before emit returns. Inner flows are therefore forwarded
 * one after another, in arrival order.
 */
package com.calldorado.lookup.cache;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

public final class FlowForwarder implements FlowCollector {
    public final FlowCollector downstream;

    public FlowForwarder(FlowCollector downstream) {
        this.downstream = downstream;
    }

    // Each received value is an inner flow whose elements are all passed downstream.
    @Override
    public final Object emit(Object value, Continuation continuation) {
        // A value that is not a Flow fails here with ClassCastException.
        Flow innerFlow = (Flow) value;
        Object result = FlowKt.emitAll(this.downstream, innerFlow, continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
