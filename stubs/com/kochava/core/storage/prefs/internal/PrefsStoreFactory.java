// Stand-in for Kochava core's PrefsStoreFactory (library not served on Maven): a PrefsStore over
// the SharedPreferences file of the given name.
package com.kochava.core.storage.prefs.internal;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObject2;
import com.kochava.core.task.manager.internal.TaskManager;

public final class PrefsStoreFactory {
    private PrefsStoreFactory() {
    }

    @NonNull
    public static PrefsStore create(@NonNull Context context, @NonNull TaskManager taskManager, @NonNull String name) {
        final SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return new PrefsStore() {
            public String getString(@NonNull String key, String fallback) {
                return prefs.getString(key, fallback);
            }

            public void setString(@NonNull String key, String value) {
                prefs.edit().putString(key, value).apply();
            }

            public long getLong(@NonNull String key, long fallback) {
                return prefs.getLong(key, fallback);
            }

            public void setLong(@NonNull String key, long value) {
                prefs.edit().putLong(key, value).apply();
            }

            public int getInt(@NonNull String key, int fallback) {
                return prefs.getInt(key, fallback);
            }

            public void setInt(@NonNull String key, int value) {
                prefs.edit().putInt(key, value).apply();
            }

            public boolean getBoolean(@NonNull String key, boolean fallback) {
                return prefs.getBoolean(key, fallback);
            }

            public void setBoolean(@NonNull String key, boolean value) {
                prefs.edit().putBoolean(key, value).apply();
            }

            @NonNull
            public JsonObject2 getJsonObject(@NonNull String key) {
                return JsonObject2.buildWithString(prefs.getString(key, null));
            }

            public void setJsonObject(@NonNull String key, JsonObject2 value) {
                prefs.edit().putString(key, value == null ? null : value.toString()).apply();
            }
        };
    }
}
