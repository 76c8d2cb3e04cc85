/*
 * Lookup request carrying a CallerConfig source and a delay in milliseconds, with a callback that
 * stays DiscardingConsumer.instance until setCallback replaces it.
 */
package com.calldorado.lookup.config3;

import com.calldorado.lookup.cache.CallerConfig;
import com.calldorado.lookup.network.base.BaseLookupConfig;

import kotlin.jvm.functions.Function1;

public final class DelayRequest extends BaseLookupConfig {
    public final long delayMillis;
    /**
     * Mutable so setCallback can swap it after construction; ErrorDispatcher reads this field
     * directly.
     */
    public Function1 eventHandler;
    public final CallerConfig source;

    public DelayRequest(CallerConfig source, long delayMillis) {
        super(null);
        this.source = source;
        this.delayMillis = delayMillis;
        this.eventHandler = DiscardingConsumer.instance;
    }

    @Override
    public final Function1 getCallback() {
        return this.eventHandler;
    }

    @Override
    public final long getTimeoutMillis() {
        // The same for every instance; it does not depend on delayMillis.
        return 67793L;
    }

    @Override
    public final void setCallback(Function1 eventHandler) {
        this.eventHandler = eventHandler;
    }
}
