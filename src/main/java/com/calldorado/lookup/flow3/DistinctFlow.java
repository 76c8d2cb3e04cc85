/*
 * Collects the upstream flow through a DistinctCollector that wraps the given collector. It passes
 * back the coroutine suspension marker unchanged, and otherwise returns Unit.
 */
package com.calldorado.lookup.flow3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class DistinctFlow implements Flow {
    public final Flow upstream;
    public DistinctFlow(Flow source) {
        this.upstream = source;
    }
    @Override
    public final Object b(FlowCollector collector, Continuation continuation) {
        Object result = upstream.b(new DistinctCollector(collector), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return result;
        return Unit.INSTANCE;
    }
}
