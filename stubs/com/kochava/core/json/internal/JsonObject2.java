// Stand-in for Kochava core's JsonObject2 (the Kochava tracker library is not served on Maven):
// a JSON object kept as org.json text, with only the members the tree's profile classes use.
package com.kochava.core.json.internal;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonObject2 {
    private final JSONObject json;

    private JsonObject2(JSONObject json) {
        this.json = json;
    }

    @NonNull
    public static JsonObject2 build() {
        return new JsonObject2(new JSONObject());
    }

    /** An unreadable or null string gives an empty object. */
    @NonNull
    public static JsonObject2 buildWithString(String text) {
        if (text == null) return build();
        try {
            return new JsonObject2(new JSONObject(text));
        } catch (JSONException e) {
            return build();
        }
    }

    public boolean getBoolean(@NonNull String key, boolean fallback) {
        return json.optBoolean(key, fallback);
    }

    public int length() {
        return json.length();
    }

    @NonNull
    @Override
    public String toString() {
        return json.toString();
    }
}
