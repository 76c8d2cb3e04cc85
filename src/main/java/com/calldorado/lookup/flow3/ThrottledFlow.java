/*
 * Feeds the source flow into a ThrottlingCollector that wraps the caller's collector. The
 * suspension marker is returned unchanged, and any other upstream result is replaced by Unit.
 */
package com.calldorado.lookup.flow3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ThrottledFlow implements Flow {
    public final Flow upstream;
    public ThrottledFlow(Flow source) {
        this.upstream = source;
    }

    @Override
    public final Object b(FlowCollector collector, Continuation continuation) {
        Object result = upstream.b(new ThrottlingCollector(collector), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED()
                ? result
                : Unit.INSTANCE;
    }
}
