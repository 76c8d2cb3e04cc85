/*
 * Turns alarm broadcasts into AlarmActionTask jobs launched on the controller's scope, after
 * checking the context, the action and the earliest allowed trigger time.
 */
package com.calldorado.lookup.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calldorado.lookup.flow.scope.managed.ManagedScope;

public final class AlarmReceiver extends BroadcastReceiver {

    public final ScanController scheduler;

    public AlarmReceiver(ScanController scheduler) {
        super();
        this.scheduler = scheduler;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent or an intent with no action leads to no work at all.
        String action = intent != null ? intent.getAction() : null;
        if (context != null && action != null) {
            long now = System.currentTimeMillis();
            // Broadcasts before the controller's earliest allowed time are dropped
            if (now >= ScanController.minTriggerTime) {
                // The task gets the same now value that passed the time check, and onReceive
                // returns without waiting for it.
                ManagedScope.launch(scheduler.scope, new AlarmActionTask(scheduler, now, action, context, intent, null));
            }
        }
    }
}
