package callid.name.announcer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Receives the "custom_firebase_event" broadcasts that the SDK and the opt-in send (extras eventName and
 * fullText) and logs each as a Firebase Analytics event; the app logs its own events through logEvent.
 */
public class FirebaseEventBroadcastReceiver extends BroadcastReceiver {

    public static void logEvent(Context context, String eventName, Bundle params) {
        FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String eventName = intent.getStringExtra("eventName");
        if (eventName == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("fullText", intent.getStringExtra("fullText"));
        logEvent(context, eventName, params);
    }
}
