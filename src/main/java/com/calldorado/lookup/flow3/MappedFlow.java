/*
 * Wraps the downstream collector in a MappingCollector and collects the upstream flow into it. A
 * suspended upstream call returns the suspension marker, and a finished one returns Unit instead
 * of upstream's value.
 */
package com.calldorado.lookup.flow3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappedFlow implements Flow {
    public final Flow upstream;
    public MappedFlow(Flow upstream) {
        this.upstream = upstream;
    }
    @Override
    public final Object b(FlowCollector collector, Continuation continuation) {
        FlowCollector wrappedFlow = new MappingCollector(collector);
        Object result = upstream.b(wrappedFlow, continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return result;
        return Unit.INSTANCE;
    }
}
