/*
 * A lookup config bound to a LocationBase source, with a fixed timeout and a replaceable callback.
 */
package com.calldorado.lookup.empty;

import com.calldorado.lookup.location.LocationBase;
import com.calldorado.lookup.fetch.config.AbstractLookupConfig;

import kotlin.jvm.functions.Function1;

public final class CallbackState extends AbstractLookupConfig {
    public final LocationBase source;
    public Function1 callback;

    public CallbackState(LocationBase locationBase) {
        super(null);
        this.source = locationBase;
        // Starts as NoOpCallback so getCallback returns a function before setCallback is called.
        this.callback = NoOpCallback.INSTANCE;
    }

    @Override
    public final long getTimeoutMillis() {
        // Constant, not derived from the source.
        return 96502L;
    }

    @Override
    public final Function1 getCallback() {
        return this.callback;
    }

    @Override
    public final void setCallback(Function1 function1) {
        // No null check, so passing null makes getCallback return null.
        this.callback = function1;
    }
}
