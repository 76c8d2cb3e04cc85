package com.calldorado.lookup.flow3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.f_2;
import kotlinx.coroutines.flow.g_2;

public final class MappedFlow implements f_2 {
    public final f_2 upstream;
    public MappedFlow(f_2 upstream) {
        this.upstream = upstream;
    }
    @Override
    public final Object b(g_2 collector, Continuation continuation) {
        // Every upstream value reaches the downstream collector through a MappingCollector.
        g_2 wrappedFlow = new MappingCollector(collector);
        Object result = upstream.b(wrappedFlow, continuation);
        // The suspension marker must pass through unchanged; a completed upstream yields Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return result;
        return Unit.INSTANCE;
    }
}
