/*
 * Lookup configuration that carries a BaseRequest and reports a fixed timeout of 66803. It holds a
 * callback that starts as NoOpCallback and can be swapped through setCallback.
 */
package com.calldorado.lookup.callback;

import com.calldorado.lookup.db.NoOpCallback;

import com.calldorado.lookup.dispatch2.BaseRequest;
import com.calldorado.lookup.network.base.BaseLookupConfig;

import kotlin.jvm.functions.Function1;

public final class CallbackSlotOne extends BaseLookupConfig {
    /**
     * Plain mutable field; getCallback returns whatever setCallback stored last.
     */
    public Function1 callback;
    public final BaseRequest settings;

    public CallbackSlotOne(BaseRequest baseRequest) {
        super(null);
        this.settings = baseRequest;
        this.callback = NoOpCallback.INSTANCE;
    }

    @Override
    public final long getTimeoutMillis() {
        return 66803L;
    }

    @Override
    public final Function1 getCallback() {
        return this.callback;
    }

    @Override
    public final void setCallback(Function1 function1) {
        this.callback = function1;
    }
}
