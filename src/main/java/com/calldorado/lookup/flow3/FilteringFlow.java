package com.calldorado.lookup.flow3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.f_2;
import kotlinx.coroutines.flow.g_2;

public final class FilteringFlow implements f_2 {
    public final f_2 upstream;

    public FilteringFlow(f_2 source) {
        this.upstream = source;
    }
    @Override
    public final Object b(g_2 collector, Continuation continuation) {
        Object result = upstream.b(new FilteringCollector(collector), continuation);
        // Any other result means upstream finished, and is reported as Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED())
            return result;
        return Unit.INSTANCE;
    }
}
