/*
 * Flow that, when collected, passes collection on to the upstream flow with the downstream
 * collector wrapped in a MappedFlowCollector.
 */
package com.calldorado.lookup.location;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappingFlow<T, R> implements Flow<R> {
    public final Flow<? extends T> upstream;

    public MappingFlow(Flow<? extends T> upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector<? super R> collector, Continuation<? super Unit> continuation) {
        Object result = this.upstream.collect(new MappedFlowCollector(collector), continuation);
        // Upstream collection either suspends, in which case the suspension marker must be handed
        // back unchanged, or completes, and Unit then signals completion to the caller.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
