/*
 * On each broadcast, starts consent-based tracking and updates the SDK's opt-in flag from the
 * consent check.
 */
package callid.name.announcer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import callid.name.announcer.helper.TrackingConsentManager;

public class CCPABroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "CCPABroadcastReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.d(TAG, "onReceive: " + com.calldorado.optin.i_2.a_2.c(context));
        TrackingConsentManager.INSTANCE.startTracking(context);
        // The SDK is set opted in exactly when c(context) returns false; c is called again here,
        // apart from the logged call.
        com.calldorado.sdk.SdkFacade.setOptedIn(context, !com.calldorado.optin.i_2.a_2.c(context));
    }
}
