// Stand-in for the Kochava tracker's Payload (library not served on Maven): its data kept as one
// JSON object, so the profile can store it and build it again.
package com.kochava.tracker.payload.internal;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObject2;

public final class Payload {
    private final JsonObject2 json;

    private Payload(JsonObject2 json) {
        this.json = json;
    }

    @NonNull
    public static Payload build() {
        return new Payload(JsonObject2.build());
    }

    @NonNull
    public static Payload buildWithJson(@NonNull JsonObject2 json) {
        return new Payload(json);
    }

    @NonNull
    public JsonObject2 toJson() {
        return json;
    }
}
