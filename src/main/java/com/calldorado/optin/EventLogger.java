package com.calldorado.optin;

import android.content.Context;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends the opt-in stats (optin_* events) to Firebase Analytics. The three names are used by the
 * different screens and do the same.
 */
public final class EventLogger {

    private static final String TAG = "EventLogger";

    private EventLogger() {
    }

    public static void log(Context context, String eventName) {
        logEvent(context, eventName);
    }

    public static void track(Context context, String eventName) {
        logEvent(context, eventName);
    }

    public static void logEvent(Context context, String eventName) {
        if (context == null) {
            return;
        }
        Log.d(TAG, "logEvent: " + eventName);
        FirebaseAnalytics.getInstance(context).logEvent(eventName, null);
    }
}
