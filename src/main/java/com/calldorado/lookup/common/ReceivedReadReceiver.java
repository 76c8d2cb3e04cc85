/*
 * Receiver that hands the intent to a new IntentHandlerJob, given to j.d with SafeReceiver's
 * shared scope.
 */
package com.calldorado.lookup.common;

import android.content.Intent;

import com.calldorado.lookup.core.network.ConnectivityChecker;
import com.calldorado.lookup.receiver.SafeReceiver;
import com.calldorado.lookup.service.IntentHandlerJob;

import kotlinx.coroutines.j;

public final class ReceivedReadReceiver extends SafeReceiver {
    @Override
    public final void handle(Intent intent) {
        // When this check says to skip, the intent is dropped and nothing is handed on.
        if (ConnectivityChecker.shouldSkip()) {
            return;
        }
        j.d(SafeReceiver.scope, null, null, new IntentHandlerJob(intent, null), 3, null);
    }
}
