/*
 * Keeps one replaceable callback, which starts as NoOpCallback, and reports a fixed timeout that
 * does not depend on it.
 */
package com.calldorado.lookup.scan.callback.plain;

import com.calldorado.lookup.db.NoOpCallback;

import com.calldorado.lookup.db.CombinedListener;

import kotlin.jvm.functions.Function1;

public final class CallbackSlot implements CombinedListener {
    public Function1 callback;

    @Override
    public final long getTimeoutMillis() {
        return 76_667L;
    }

    @Override
    public final Function1 getCallback() {
        return callback;
    }

    @Override
    public final void setCallback(Function1 callback) {
        this.callback = callback;
    }

    public CallbackSlot() {
        this.callback = NoOpCallback.INSTANCE;
    }
}
