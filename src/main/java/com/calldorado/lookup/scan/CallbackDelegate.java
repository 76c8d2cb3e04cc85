/*
 * A scan source that wraps a LookupRecord and keeps a replaceable callback.
 */
package com.calldorado.lookup.scan;

import com.calldorado.lookup.dao2.records.LookupRecord;

import kotlin.jvm.functions.Function1;

public final class CallbackDelegate extends ScanSourceBase {
    public final LookupRecord source;
    public Function1 callback;

    public CallbackDelegate(LookupRecord source) {
        super(null);
        this.source = source;
        // The callback starts as UnitCallback.INSTANCE, so getCallback is non-null until
        // setCallback is passed null.
        this.callback = UnitCallback.INSTANCE;
    }

    @Override
    public final Function1 getCallback() { return callback; }

    @Override
    public final void setCallback(Function1 value) { callback = value; }

    /**
     * A constant that does not depend on source.
     */
    @Override
    public final long interval() { return 94935; }
}
