/*
 * Lookup config that holds a list of items, returns a fixed timeout value of 67044 from
 * getTimeoutMillis, and carries a result callback that starts as IgnoreResultLambda.instance.
 */
package com.calldorado.lookup.dispatch2;

import com.calldorado.lookup.network.base.BaseLookupConfig;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ListSetting extends BaseLookupConfig {

    /**
     * Mutable: setCallback replaces it, and getCallback returns whatever was set last.
     */
    public Function1 callback;
    public final List items;

    public ListSetting(List list) {
        super(null);
        this.items = list;
        callback = IgnoreResultLambda.instance;
    }

    @Override
    public final long getTimeoutMillis() {
        return 67044L;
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
