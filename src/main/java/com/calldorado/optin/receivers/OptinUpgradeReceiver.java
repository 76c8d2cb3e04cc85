/*
 * Marks in opt-in preferences that the app was upgraded when a package-replaced broadcast arrives.
 */
package com.calldorado.optin.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calldorado.optin.OptinPrefs;

public class OptinUpgradeReceiver extends BroadcastReceiver {

    private static final String TAG = OptinUpgradeReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive()");
        // Accepts both PACKAGE_REPLACED and MY_PACKAGE_REPLACED; a null intent or any other action
        // only logs.
        if (intent != null && ("android.intent.action.PACKAGE_REPLACED"
                .equals(intent.getAction()) || "android.intent.action.MY_PACKAGE_REPLACED"
                .equals(intent.getAction()))) {
            Log.d(TAG, "onReceive() UPGRADE_INTENT");

            OptinPrefs.getInstance(context).setUserUpgraded(true);
        }
    }
}
