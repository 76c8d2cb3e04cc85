// Stand-in for the Kochava tracker's HuaweiReferrerData (library not served on Maven): its data kept as one
// JSON object, so the profile can store it and build it again.
package com.kochava.tracker.huaweireferrer.internal;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObject2;

public final class HuaweiReferrerData {
    private final JsonObject2 json;

    private HuaweiReferrerData(JsonObject2 json) {
        this.json = json;
    }

    @NonNull
    public static HuaweiReferrerData build() {
        return new HuaweiReferrerData(JsonObject2.build());
    }

    @NonNull
    public static HuaweiReferrerData buildWithJson(@NonNull JsonObject2 json) {
        return new HuaweiReferrerData(json);
    }

    @NonNull
    public JsonObject2 toJson() {
        return json;
    }
}
