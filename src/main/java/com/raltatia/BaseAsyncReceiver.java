/*
 * Moves broadcast handling off the delivering thread: onReceive wraps the received context and
 * intent in a Runnable and hands it to the executor of the shared AppExecutors.DEFAULT pool, where
 * the subclass's handleReceive runs later.
 */
package com.raltatia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Objects;

public abstract class BaseAsyncReceiver extends BroadcastReceiver {
    public final AppExecutors pool = AppExecutors.DEFAULT;

    /**
     * Runs on a pool thread, so it may still be running after onReceive has returned.
     */
    public abstract void handleReceive(Context context, Intent intent);

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        Thread.currentThread().getName();
        Thread.currentThread().getId();
        Objects.toString(intent);
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                BaseAsyncReceiver.this.handleReceive(context, intent);
                Thread.currentThread().getName();
                Thread.currentThread().getId();
            }
        };
        AppExecutors appExecutors = this.pool;
        appExecutors.getExecutor().execute(runnable);
    }
}
