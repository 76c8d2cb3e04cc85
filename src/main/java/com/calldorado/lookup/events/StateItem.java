/*
 * A lookup config carrying a CallerConfig item with its timestamp and text, a fixed timeout and a
 * replaceable callback.
 */
package com.calldorado.lookup.events;

import com.calldorado.lookup.db.NoOpCallback;

import com.calldorado.lookup.cache.CallerConfig;
import com.calldorado.lookup.network.base.BaseLookupConfig;

import kotlin.jvm.functions.Function1;

public final class StateItem extends BaseLookupConfig {
    public final CallerConfig item;
    public final long timestamp;
    public final String text;
    public Function1 callback;

    /**
     * The callback starts as NoOpCallback so one is present before setCallback is called.
     */
    public StateItem(CallerConfig callerConfig, long timestamp, String text) {
        super(null);
        this.item = callerConfig;
        this.timestamp = timestamp;
        this.text = text;
        this.callback = NoOpCallback.INSTANCE;
    }

    @Override
    public final long getTimeoutMillis() {
        // Constant, independent of the item, timestamp or text.
        return 72709L;
    }

    @Override
    public final Function1 getCallback() {
        return this.callback;
    }

    @Override
    public final void setCallback(Function1 function1) {
        // Replaced without a null check, so passing null makes getCallback return null.
        this.callback = function1;
    }
}
