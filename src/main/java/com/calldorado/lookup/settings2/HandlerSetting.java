/*
 * Lookup configuration that carries a CallerConfig, an interval and a replaceable handler, which
 * starts as DefaultHandler.INSTANCE.
 */
package com.calldorado.lookup.settings2;

import com.calldorado.lookup.cache.CallerConfig;
import com.calldorado.lookup.network.base.BaseLookupConfig;

import kotlin.jvm.functions.Function1;

public final class HandlerSetting extends BaseLookupConfig {
    public final long interval;
    public final CallerConfig config;
    public Function1 handler;

    public HandlerSetting(CallerConfig callerConfig, long interval) {
        super(null);
        this.config = callerConfig;
        this.interval = interval;
        this.handler = DefaultHandler.INSTANCE;
    }

    @Override
    public final long getTimeoutMillis() {
        // The timeout is a constant and does not depend on interval or config.
        return 77675L;
    }

    @Override
    public final Function1 getHandler() {
        return this.handler;
    }

    @Override
    public final void setHandler(Function1 function1) {
        // Replaces the handler that later getHandler calls return. A null value is stored as
        // given.
        this.handler = function1;
    }
}
