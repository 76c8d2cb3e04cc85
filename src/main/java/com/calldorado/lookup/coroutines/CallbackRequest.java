package com.calldorado.lookup.coroutines;

import com.calldorado.lookup.db.NoOpCallback;

import java.util.List;

import com.calldorado.lookup.db.BaseMarker;
import com.calldorado.lookup.network.base.BaseLookupConfig;

import kotlin.jvm.functions.Function1;

/**
 * Keeps items and owner as the same references passed in, so later changes to the list are visible
 * here. callback starts as NoOpCallback.INSTANCE until setCallback replaces it.
 */
public final class CallbackRequest extends BaseLookupConfig {

    public final List items;

    public final BaseMarker owner;
    public Function1 callback;


    public CallbackRequest(List items, BaseMarker owner) {
        super(null);
        this.items = items;
        this.owner = owner;
        this.callback = NoOpCallback.INSTANCE;
    }

    @Override
    public final long getTimeoutMillis() {
        // The same constant for every instance, whatever the items or owner.
        return 66450L;
    }

    @Override
    public final Function1 getCallback() {
        return callback;
    }

    @Override
    public final void setCallback(final Function1 value) {
        callback = value;
    }
}
