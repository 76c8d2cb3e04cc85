/*
 * A Flow wrapper that collects its upstream through a BufferingCollector wrapped around the
 * downstream collector. It returns the suspension marker when upstream suspends, and Unit
 * otherwise.
 */
package com.calldorado.lookup.flow3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class BufferedFlow implements Flow {
    public final Flow upstream;
    public BufferedFlow(Flow upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object b(FlowCollector collector, Continuation continuation) {
        Object result = upstream.b(new BufferingCollector(collector), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
