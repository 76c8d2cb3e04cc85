/*
 * Lookup request holding a CallerConfig source and a retry count, with a replaceable callback that
 * starts as NoOpCallback.INSTANCE.
 */
package com.calldorado.lookup.config3;

import com.calldorado.lookup.cache.CallerConfig;
import com.calldorado.lookup.network.base.BaseLookupConfig;

import kotlin.jvm.functions.Function1;

public final class RetryRequest extends BaseLookupConfig {
    public Function1 eventHandler;
    public final int retries;
    public final CallerConfig source;

    public RetryRequest(CallerConfig source, int retries) {
        super(null);
        this.source = source;
        this.retries = retries;
        this.eventHandler = NoOpCallback.INSTANCE;
    }

    @Override
    public final Function1 getCallback() {
        return this.eventHandler;
    }

    @Override
    public final long getTimeoutMillis() {
        // Fixed for the class and unrelated to the retries value.
        return 73017L;
    }

    @Override
    public final void setCallback(Function1 eventHandler) {
        this.eventHandler = eventHandler;
    }
}
