/*
 * Base broadcast receiver whose final onReceive filters out unusable or blocked broadcasts and
 * passes the rest to a subclass's handle method.
 */
package com.calldorado.lookup.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calldorado.lookup.core.network.ConnectivityChecker;
import com.calldorado.lookup.dao.BackgroundScope;

public abstract class SafeReceiver extends BroadcastReceiver {
    /**
     * Each receiver instance starts with ReceiverState.DEFAULT.
     */
    public ReceiverState listener = ReceiverState.DEFAULT;
    public static final BackgroundScope logLevel = BackgroundScope.instance;

    /**
     * Implementations receive only non-null intents, and only when ConnectivityChecker.isBlocked()
     * was false at delivery.
     */
    public abstract void handle(Intent intent);

    // Broadcasts without a context or intent, or arriving while blocked, are ignored
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (context == null || intent == null || ConnectivityChecker.isBlocked()) return;
        handle(intent);
    }
}
