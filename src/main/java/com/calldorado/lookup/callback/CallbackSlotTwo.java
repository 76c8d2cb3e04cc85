/*
 * Lookup configuration that pairs a BaseRequest with a BaseMarker store. It reports a fixed
 * timeout of 64408 and exposes a replaceable callback through its getter and setter.
 */
package com.calldorado.lookup.callback;

import com.calldorado.lookup.db.NoOpCallback;

import com.calldorado.lookup.db.BaseMarker;
import com.calldorado.lookup.dispatch2.BaseRequest;
import com.calldorado.lookup.network.base.BaseLookupConfig;

import kotlin.jvm.functions.Function1;

public final class CallbackSlotTwo extends BaseLookupConfig {
    public Function1 callback;
    public final BaseRequest owner;
    public final BaseMarker store;

    public CallbackSlotTwo(BaseRequest baseRequest, BaseMarker baseMarker) {
        super(null);
        this.owner = baseRequest;
        this.store = baseMarker;
        // Starts on NoOpCallback until setCallback replaces it.
        this.callback = NoOpCallback.INSTANCE;
    }

    @Override
    public final long getTimeoutMillis() {
        return 64408L;
    }

    @Override
    public final Function1 getCallback() {
        return this.callback;
    }

    @Override
    public final void setCallback(Function1 function1) {
        // There is no null check, so a null function replaces the NoOpCallback default as it is.
        this.callback = function1;
    }
}
