/*
 * Lookup config that binds a CallerConfig source to a listener function, returns a fixed timeout
 * value of 64085 from getTimeoutMillis, and carries a result callback that starts as
 * NoOpResultHandler.INSTANCE.
 */
package com.calldorado.lookup.dispatch2;

import com.calldorado.lookup.cache.CallerConfig;
import com.calldorado.lookup.network.base.BaseLookupConfig;

import kotlin.jvm.functions.Function1;

public final class SettingItem extends BaseLookupConfig {

    /**
     * listener is fixed at construction, while this callback can be swapped through setCallback.
     */
    public Function1 callback;
    public final Function1 listener;
    public final CallerConfig source;


    public SettingItem(CallerConfig callerConfig, Function1 function1) {
        super(null);
        this.source = callerConfig;
        this.listener = function1;
        callback = NoOpResultHandler.INSTANCE;
    }

    @Override
    public final long getTimeoutMillis() {
        return 64085L;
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
