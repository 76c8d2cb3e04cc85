/*
 * Wraps an upstream Flow so that collecting it collects the upstream through a DiscardingCollector
 * built around the caller's collector.
 */
package com.calldorado.lookup.coroutines;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class DiscardingFlow implements Flow
{
    public final Flow upstream;

    public DiscardingFlow(Flow upstream)
    {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation)
    {
        Object result = upstream.collect(new DiscardingCollector(collector), continuation);
        // The suspension marker is passed through so the coroutine can resume later, and any
        // completed result is reported as Unit instead.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
