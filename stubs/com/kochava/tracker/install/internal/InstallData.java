// Stand-in for the Kochava tracker's InstallData (library not served on Maven): its data kept as one
// JSON object, so the profile can store it and build it again.
package com.kochava.tracker.install.internal;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObject2;

public final class InstallData {
    private final JsonObject2 json;

    private InstallData(JsonObject2 json) {
        this.json = json;
    }

    @NonNull
    public static InstallData build() {
        return new InstallData(JsonObject2.build());
    }

    @NonNull
    public static InstallData buildWithJson(@NonNull JsonObject2 json) {
        return new InstallData(json);
    }

    @NonNull
    public JsonObject2 toJson() {
        return json;
    }
}
