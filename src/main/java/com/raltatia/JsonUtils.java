package com.raltatia;

import org.json.JSONObject;

/**
 * Reads of optional JSON values: a missing or null key gives null.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static String getStringOrNull(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    public static Long getLongOrNull(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optLong(key);
    }
}
