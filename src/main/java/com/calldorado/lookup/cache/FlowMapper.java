/*
 * Flow wrapper: collecting it collects the upstream flow through a MappingCollector built around
 * the caller's collector. Each upstream value passes through that collector first.
 */
package com.calldorado.lookup.cache;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowMapper implements Flow {
    public final Flow upstream;

    public FlowMapper(Flow upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(final FlowCollector collector, Continuation continuation) {
        Object result = this.upstream.collect(new MappingCollector(collector), continuation);
        // A non-suspended result is reported as Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
