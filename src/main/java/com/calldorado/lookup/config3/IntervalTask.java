/*
 * Lookup task holding an interval in milliseconds and a count, with a replaceable callback that
 * defaults to ResultDiscarder.instance.
 */
package com.calldorado.lookup.config3;

import com.calldorado.lookup.network.base.BaseLookupConfig;

import kotlin.jvm.functions.Function1;

public final class IntervalTask extends BaseLookupConfig {
    public Function1 eventHandler;
    public final long intervalMillis;
    public final int count;

    public IntervalTask(long intervalMillis, int count) {
        super(null);
        this.intervalMillis = intervalMillis;
        this.count = count;
        this.eventHandler = ResultDiscarder.instance;
    }

    @Override
    public final Function1 getCallback() {
        return this.eventHandler;
    }

    @Override
    public final long getTimeoutMillis() {
        // Constant for the class, independent of intervalMillis and count.
        return 73659L;
    }

    @Override
    public final void setCallback(Function1 eventHandler) {
        this.eventHandler = eventHandler;
    }
}
