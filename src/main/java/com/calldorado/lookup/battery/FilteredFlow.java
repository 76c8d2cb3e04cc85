/*
 * Flow wrapper that passes every upstream emission through a FilteringCollector bound to the
 * owning UsageWindow before it reaches the real collector.
 */
package com.calldorado.lookup.battery;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class FilteredFlow implements kotlinx.coroutines.flow.Flow {
    public final kotlinx.coroutines.flow.Flow upstream;
    public final UsageWindow owner;

    public FilteredFlow(kotlinx.coroutines.flow.Flow upstream, UsageWindow owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    @Override
    public final Object b(kotlinx.coroutines.flow.FlowCollector collector, Continuation continuation) {
        Object result = this.upstream.b(new FilteringCollector(collector, this.owner), continuation);
        // The suspension marker is returned unchanged so the caller suspends; otherwise completion
        // is reported as Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
