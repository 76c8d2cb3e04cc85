/*
 * Contract for the main tracker profile. It holds install data, attribution, the stored payload,
 * install and Huawei referrer results, deeplink data, remote and local JSON, session count,
 * first-run state and last start time. Several setters take null while their getters are annotated
 * non-null.
 */
package com.kochava.tracker.profile.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.internal.JsonObject2;
import com.kochava.tracker.attribution.internal.AttributionData;
import com.kochava.tracker.deeplinks.internal.DeeplinkData;
import com.kochava.tracker.huaweireferrer.internal.HuaweiReferrerData;
import com.kochava.tracker.install.internal.InstallData;
import com.kochava.tracker.installreferrer.internal.InstallReferrerData;
import com.kochava.tracker.payload.internal.Payload;

/**
 * Internal use only.
 */
public interface ProfileData extends Initializable
{
    void setInstallData(@Nullable final InstallData installData);

    @NonNull
    InstallData getInstallData();

    void setEnabled(boolean enabled);

    boolean isInstallSent();

    boolean isFirstStart();

    @NonNull
    AttributionData getAttribution();

    /**
     * Takes null, but getAttribution is declared non-null; the same holds for the attribution JSON
     * and payload setters below.
     */
    void setAttribution(@Nullable final AttributionData attribution);

    void setAttributionJson(@Nullable final JsonObject2 json);

    @NonNull
    JsonObject2 getAttributionJson();

    void setPayload(@Nullable final Payload payload);

    @NonNull
    Payload getPayload();

    @NonNull
    InstallReferrerData getInstallReferrer();

    /**
     * Unlike the attribution and payload setters, the referrer setters require a non-null
     * argument.
     */
    void setInstallReferrer(@NonNull final InstallReferrerData installReferrerData);

    @NonNull
    HuaweiReferrerData getHuaweiReferrer();

    void setHuaweiReferrer(@NonNull final HuaweiReferrerData huaweiReferrerData);

    boolean isHuaweiChecked();

    @NonNull
    DeeplinkData getDeeplink();

    void setDeeplink(@NonNull final DeeplinkData deeplink);

    /**
     * Because getDeeplink is declared non-null, this is the way to ask whether a deeplink is
     * present.
     */
    boolean hasDeeplink();

    /**
     * Remote and local JSON both take null on set but are declared non-null on get.
     */
    void setRemoteJson(@Nullable final JsonObject2 json);

    @NonNull
    JsonObject2 getRemoteJson();

    void setLocalJson(@Nullable final JsonObject2 json);

    @NonNull
    JsonObject2 getLocalJson();

    long getSessionCount();

    void setSessionCount(final long sessionCount);

    void setFirstRun(final boolean isFirstRun);

    long getLastStart();

    void setLastStart(final long timeMillis);
}
