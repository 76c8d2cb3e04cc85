package com.calldorado.lookup.flow3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.f_2;
import kotlinx.coroutines.flow.g_2;

public final class DistinctFlow implements f_2 {
    public final f_2 upstream;
    public DistinctFlow(f_2 source) {
        this.upstream = source;
    }
    @Override
    public final Object b(g_2 collector, Continuation continuation) {
        // Upstream feeds a DistinctCollector; suspension is propagated, and completion is reported
        // as Unit.
        Object result = upstream.b(new DistinctCollector(collector), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return result;
        return Unit.INSTANCE;
    }
}
