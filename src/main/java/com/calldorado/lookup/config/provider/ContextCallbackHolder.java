/*
 * Keeps a Context and a name next to a replaceable Function1 callback, and reports a fixed timeout
 * through the CombinedListener methods.
 */
package com.calldorado.lookup.config.provider;

import android.content.Context;

import com.calldorado.lookup.db.CombinedListener;
import com.calldorado.lookup.db.NoOpCallback;

import kotlin.jvm.functions.Function1;

/**
 * The callback starts as NoOpCallback.INSTANCE rather than null; setCallback replaces it with any
 * value, including null.
 */
public final class ContextCallbackHolder implements CombinedListener {
    public final Context context;
    public final String name;
    public Function1 callback;

    public ContextCallbackHolder(Context context, String name) {
        this.context = context;
        this.name = name;
        this.callback = NoOpCallback.INSTANCE;
    }

    @Override
    public final long getTimeoutMillis() {
        return 71030L;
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
