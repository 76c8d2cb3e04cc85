// Stand-in for the Kochava tracker's PayloadQueueFactory (library not served on Maven): a queue
// kept in the SharedPreferences file of the given name, holding at most maxLength payloads.
package com.kochava.tracker.payload.internal;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.kochava.core.task.manager.internal.TaskManager;

public final class PayloadQueueFactory {
    private PayloadQueueFactory() {
    }

    @NonNull
    public static PayloadQueue create(@NonNull Context context, @NonNull TaskManager taskManager,
                                      @NonNull String name, final int maxLength) {
        final SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return new PayloadQueue() {
            public synchronized boolean add(@NonNull Payload payload) {
                int length = length();
                if (length >= maxLength) return false;
                prefs.edit().putString(String.valueOf(prefs.getInt("last", -1) + 1), payload.toJson().toString())
                        .putInt("last", prefs.getInt("last", -1) + 1)
                        .putInt("length", length + 1)
                        .apply();
                return true;
            }

            public synchronized int length() {
                return prefs.getInt("length", 0);
            }
        };
    }
}
