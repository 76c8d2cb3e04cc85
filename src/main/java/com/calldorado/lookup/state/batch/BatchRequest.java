/*
 * Lookup request that carries a CallerConfig source, a list of items and a batch size, with a
 * replaceable callback that starts as NoOpBatchCallback.INSTANCE. Nothing here splits items by
 * batchSize.
 */
package com.calldorado.lookup.state.batch;

import com.calldorado.lookup.cache.CallerConfig;
import com.calldorado.lookup.network.base.BaseLookupConfig;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class BatchRequest extends BaseLookupConfig {
    public final List items;
    public final int batchSize;
    /**
     * Non-final so setCallback can replace it; ErrorDispatcher invokes this field directly.
     */
    public Function1 eventHandler;
    public final CallerConfig source;

    public BatchRequest(CallerConfig source, List items, int batchSize) {
        super(null);
        this.source = source;
        this.items = items;
        this.batchSize = batchSize;
        this.eventHandler = NoOpBatchCallback.INSTANCE;
    }

    @Override
    public final Function1 getCallback() {
        return this.eventHandler;
    }

    @Override
    public final long getTimeoutMillis() {
        // Fixed for every BatchRequest, whatever the list length or batch size.
        return 71093L;
    }

    @Override
    public final void setCallback(Function1 eventHandler) {
        this.eventHandler = eventHandler;
    }
}
