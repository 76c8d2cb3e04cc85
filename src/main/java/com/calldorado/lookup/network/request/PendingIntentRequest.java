/*
 * A SealedBase request holding a LocationConfig and a PendingIntent. Its Function1 callback starts
 * as NoOpCallback.INSTANCE and is replaced by setCallback, and getCallback returns whichever was
 * set last.
 */
package com.calldorado.lookup.network.request;

import com.calldorado.lookup.db.NoOpCallback;

import android.app.PendingIntent;

import com.calldorado.lookup.app.LocationConfig;
import com.calldorado.lookup.base2.SealedBase;

import kotlin.jvm.functions.Function1;

public final class PendingIntentRequest extends SealedBase {
    public final LocationConfig timeoutMillis;
    public final PendingIntent pendingIntent;
    public Function1 callback;

    public PendingIntentRequest(LocationConfig timeoutMillis,
                                PendingIntent pendingIntent) {
        super(null);
        this.timeoutMillis = timeoutMillis;
        this.pendingIntent = pendingIntent;
        this.callback = NoOpCallback.INSTANCE;
    }

    @Override
    public final long getTimeoutMillis() {
        // Returns the fixed 86734 on every call; the stored timeoutMillis field is not read here.
        return 86734L;
    }

    @Override
    public final Function1 getCallback() {
        return callback;
    }

    @Override
    public final void setCallback(Function1 onFailure) {
        callback = onFailure;
    }
}
