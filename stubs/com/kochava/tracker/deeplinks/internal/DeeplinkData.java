// Stand-in for the Kochava tracker's DeeplinkData (library not served on Maven): its data kept as one
// JSON object, so the profile can store it and build it again.
package com.kochava.tracker.deeplinks.internal;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObject2;

public final class DeeplinkData {
    private final JsonObject2 json;

    private DeeplinkData(JsonObject2 json) {
        this.json = json;
    }

    @NonNull
    public static DeeplinkData build() {
        return new DeeplinkData(JsonObject2.build());
    }

    @NonNull
    public static DeeplinkData buildWithJson(@NonNull JsonObject2 json) {
        return new DeeplinkData(json);
    }

    @NonNull
    public JsonObject2 toJson() {
        return json;
    }
}
