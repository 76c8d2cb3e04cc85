package com.calldorado.lookup.config.provider;

import com.calldorado.lookup.db.CombinedListener;
import com.calldorado.lookup.db.NoOpCallback;

import kotlin.jvm.functions.Function1;

/**
 * Holds the active callback, which can be replaced after construction.
 */
public final class DefaultCallbackHolder implements CombinedListener {
    /**
     * Starts as NoOpCallback.INSTANCE, so it holds a value before any setCallback call.
     */
    public Function1 callback = NoOpCallback.INSTANCE;

    @Override
    public final long getTimeoutMillis() {
        return 76211L;
    }

    @Override
    public final Function1 getCallback() {
        return callback;
    }

    @Override
    public final void setCallback(Function1 function1) {
        callback = function1;
    }
}
