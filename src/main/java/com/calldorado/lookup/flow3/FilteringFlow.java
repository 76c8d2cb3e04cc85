/*
 * Runs the upstream flow into a FilteringCollector built around the caller's collector. If that
 * call suspends, the suspension marker is returned as is, and on completion the result is Unit.
 */
package com.calldorado.lookup.flow3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FilteringFlow implements Flow {
    public final Flow upstream;

    public FilteringFlow(Flow source) {
        this.upstream = source;
    }
    @Override
    public final Object b(FlowCollector collector, Continuation continuation) {
        Object result = upstream.b(new FilteringCollector(collector), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED())
            return result;
        return Unit.INSTANCE;
    }
}
