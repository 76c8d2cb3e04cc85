/*
 * Receiver that ignores the intent's contents and, with no connectivity check, passes a new
 * SendReceiptJob to j.d using SafeReceiver's shared scope.
 */
package com.calldorado.lookup.common;

import android.content.Intent;

import com.calldorado.lookup.receiver.SafeReceiver;
import com.calldorado.lookup.service.receipt.sync.job.SendReceiptJob;

import kotlinx.coroutines.j;

public final class SendingReceiver extends SafeReceiver {
    @Override
    public final void handle(Intent intent) {
        j.d(SafeReceiver.scope, null, null, new SendReceiptJob(null), 3, null);
    }
}
