/*
 * Passes each upstream value through a GuardedCollector that holds the owning ConditionalSource,
 * then on to the downstream collector.
 */
package com.calldorado.lookup.core.monitor;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class GuardedFlow implements Flow {
    public final Flow upstream;
    public final ConditionalSource owner;

    public GuardedFlow(Flow upstream, ConditionalSource owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result;
        Object collected = upstream.collect(new GuardedCollector(collector, owner), continuation);
        // Returns the suspension marker while upstream is suspended, so the coroutine can resume
        // later; otherwise completion is reported as Unit.
        if(collected == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            result = collected;
        }
        else {
            result = Unit.INSTANCE;
        }
        return result;
    }
}
