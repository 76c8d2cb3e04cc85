// Stand-in for the Kochava tracker's InstallReferrerData (library not served on Maven): its data kept as one
// JSON object, so the profile can store it and build it again.
package com.kochava.tracker.installreferrer.internal;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObject2;

public final class InstallReferrerData {
    private final JsonObject2 json;

    private InstallReferrerData(JsonObject2 json) {
        this.json = json;
    }

    @NonNull
    public static InstallReferrerData build() {
        return new InstallReferrerData(JsonObject2.build());
    }

    @NonNull
    public static InstallReferrerData buildWithJson(@NonNull JsonObject2 json) {
        return new InstallReferrerData(json);
    }

    @NonNull
    public JsonObject2 toJson() {
        return json;
    }
}
