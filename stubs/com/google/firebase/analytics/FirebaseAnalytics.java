// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics, not served by Maven here): keeps
// the logged events in memory and writes them to logcat; nothing is uploaded.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final List<Pair<String, Bundle>> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        synchronized (events) {
            events.add(new Pair<>(name, params == null ? new Bundle() : new Bundle(params)));
        }
        Log.d("FA", "Logging event: name=" + name + ", params=" + params);
    }
}
