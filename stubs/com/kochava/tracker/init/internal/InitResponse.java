// Stand-in for the Kochava tracker's InitResponse (library not served on Maven): its data kept as one
// JSON object, so the profile can store it and build it again.
package com.kochava.tracker.init.internal;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObject2;

public final class InitResponse {
    private final JsonObject2 json;

    private InitResponse(JsonObject2 json) {
        this.json = json;
    }

    @NonNull
    public static InitResponse build() {
        return new InitResponse(JsonObject2.build());
    }

    @NonNull
    public static InitResponse buildWithJson(@NonNull JsonObject2 json) {
        return new InitResponse(json);
    }

    @NonNull
    public JsonObject2 toJson() {
        return json;
    }
}
