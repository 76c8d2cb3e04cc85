package com.calldorado.optin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Tap on the re-opt-in notification: opens the opt-in flow again. sendPermissionNotification has
 * already stored the from-notification flag, which OptinActivity reads and clears.
 */
public class OptinNotificationBroadcast extends BroadcastReceiver {

    private static final String TAG = "OptinNotificationBroadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive()");
        Intent optin = new Intent(context, OptinActivity.class);
        optin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(optin);
    }
}
