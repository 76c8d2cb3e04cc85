// Stand-in for the Kochava tracker's PrivacyState (library not served on Maven): its data kept as one
// JSON object, so the profile can store it and build it again.
package com.kochava.tracker.privacy.internal;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObject2;

public final class PrivacyState {
    private final JsonObject2 json;

    private PrivacyState(JsonObject2 json) {
        this.json = json;
    }

    @NonNull
    public static PrivacyState build() {
        return new PrivacyState(JsonObject2.build());
    }

    @NonNull
    public static PrivacyState buildWithJson(@NonNull JsonObject2 json) {
        return new PrivacyState(json);
    }

    @NonNull
    public JsonObject2 toJson() {
        return json;
    }
}
