/*
 * Wraps an upstream flow so every value passes through a WindowCollector, which carries the given
 * TimeWindow and timeout, before it reaches the downstream collector.
 */
package com.calldorado.lookup.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class TimedFlow implements Flow {
    public final Flow upstream;
    public final TimeWindow window;
    public final long timeoutMillis;

    public TimedFlow(Flow upstream, TimeWindow window, long timeoutMillis) {
        this.upstream = upstream;
        this.window = window;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result;
        Object collected = upstream.collect(new WindowCollector(collector, this.window, this.timeoutMillis), continuation);
        // A suspended upstream passes the suspension marker back to the caller; any other
        // completion is reported as Unit, the flow's normal end.
        if(collected == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            result = collected;
        }
        else {
            result = Unit.INSTANCE;
        }
        return result;
    }
}
