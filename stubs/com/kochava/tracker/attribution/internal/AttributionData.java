// Stand-in for the Kochava tracker's AttributionData (library not served on Maven): its data kept as one
// JSON object, so the profile can store it and build it again.
package com.kochava.tracker.attribution.internal;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObject2;

public final class AttributionData {
    private final JsonObject2 json;

    private AttributionData(JsonObject2 json) {
        this.json = json;
    }

    @NonNull
    public static AttributionData build() {
        return new AttributionData(JsonObject2.build());
    }

    @NonNull
    public static AttributionData buildWithJson(@NonNull JsonObject2 json) {
        return new AttributionData(json);
    }

    @NonNull
    public JsonObject2 toJson() {
        return json;
    }
}
