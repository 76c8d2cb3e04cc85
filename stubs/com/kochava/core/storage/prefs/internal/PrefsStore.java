// Stand-in for Kochava core's PrefsStore (library not served on Maven): a key-value store kept in
// the app's SharedPreferences.
package com.kochava.core.storage.prefs.internal;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObject2;

public interface PrefsStore {
    String getString(@NonNull String key, String fallback);

    void setString(@NonNull String key, String value);

    long getLong(@NonNull String key, long fallback);

    void setLong(@NonNull String key, long value);

    int getInt(@NonNull String key, int fallback);

    void setInt(@NonNull String key, int value);

    boolean getBoolean(@NonNull String key, boolean fallback);

    void setBoolean(@NonNull String key, boolean value);

    @NonNull
    JsonObject2 getJsonObject(@NonNull String key);

    void setJsonObject(@NonNull String key, JsonObject2 value);
}
