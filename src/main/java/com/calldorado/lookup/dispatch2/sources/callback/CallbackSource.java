/*
 * BaseLookupConfig that holds a CallerConfig and a fixed handler function, plus a callback that
 * getCallback returns and setCallback replaces.
 */
package com.calldorado.lookup.dispatch2.sources.callback;

import com.calldorado.lookup.db.NoOpCallback;

import com.calldorado.lookup.cache.CallerConfig;
import com.calldorado.lookup.network.base.BaseLookupConfig;

import kotlin.jvm.functions.Function1;

public final class CallbackSource extends BaseLookupConfig
{
    public final CallerConfig config;
    public final Function1 handler;
    public Function1 callback;
    public CallbackSource(CallerConfig config, Function1 handler)
    {
        super(null);
        this.config = config;
        this.handler = handler;
        // Starts as NoOpCallback.INSTANCE, not null, so getCallback has a value before any
        // setCallback call.
        this.callback = NoOpCallback.INSTANCE;
    }

    @Override
    public final long getTimeoutMillis()
    {
        // Returns the same fixed timeout in milliseconds for every instance, whatever its config.
        return 78456L;
    }

    @Override
    public final Function1 getCallback()
    {
        return this.callback;
    }

    @Override
    public final void setCallback(Function1 function1)
    {
        // Replaces the callback outright. The handler passed to the constructor is a separate
        // field and is never changed.
        this.callback = function1;
    }
}
