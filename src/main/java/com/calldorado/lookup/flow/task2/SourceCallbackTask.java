/*
 * Lookup config that pairs a CallerConfig source with a fixed onResult function and a separate
 * callback that can be replaced after construction. The base class is given null.
 */
package com.calldorado.lookup.flow.task2;

import com.calldorado.lookup.cache.CallerConfig;
import com.calldorado.lookup.network.base.BaseLookupConfig;

import kotlin.jvm.functions.Function1;

public final class SourceCallbackTask extends BaseLookupConfig {

    public final CallerConfig source;
    public final Function1 onResult;
    public Function1 callback;

    public SourceCallbackTask(CallerConfig source, Function1 onResult) {
        super(null);
        this.source = source;
        this.onResult = onResult;
        // Unlike onResult, this callback can be swapped through setCallback.
        this.callback = NoopHandler.instance;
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
