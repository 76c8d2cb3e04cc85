/*
 * Holds the tracker's data, kept both in memory and in the PrefsStore under "data." keys. That
 * covers install, attribution, payload, referrer and deeplink objects, remote and local JSON,
 * session count, first-run flag and last start time. onInitialize loads every field; typed objects
 * are rebuilt from stored JSON with buildWithJson. Each setter changes the field and writes the
 * same value to prefs, under the instance lock shared by all methods. isInstallSent,
 * isHuaweiChecked and hasDeeplink have no stored flag of their own. Each is derived from the
 * length of the matching object's JSON, so each keeps its value across starts through that
 * object's key.
 */
package com.kochava.tracker.profile.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.internal.JsonObject2;
import com.kochava.core.storage.prefs.internal.PrefsStore;
import com.kochava.tracker.attribution.internal.AttributionData;
import com.kochava.tracker.deeplinks.internal.DeeplinkData;
import com.kochava.tracker.huaweireferrer.internal.HuaweiReferrerData;
import com.kochava.tracker.install.internal.InstallData;
import com.kochava.tracker.installreferrer.internal.InstallReferrerData;
import com.kochava.tracker.payload.internal.Payload;

/**
 * Internal use only.
 */
final class ProfileDataImpl extends BaseProfile implements ProfileData
{
    /**
     * Field defaults apply until onInitialize runs. enabled and firstRun start true, the same
     * defaults onInitialize uses for missing keys.
     */
    private InstallData installData = InstallData.build();
    private boolean enabled = true;
    private AttributionData attribution = AttributionData.build();
    private JsonObject2 attributionJson = JsonObject2.build();
    private Payload payload = Payload.build();
    private InstallReferrerData installReferrer = InstallReferrerData.build();
    private HuaweiReferrerData huaweiReferrer = HuaweiReferrerData.build();
    private DeeplinkData deeplink = DeeplinkData.build();
    private JsonObject2 remoteJson = JsonObject2.build();
    private JsonObject2 localJson = JsonObject2.build();
    private long sessionCount;
    private boolean firstRun = true;
    private long lastStart;

    ProfileDataImpl(@NonNull final PrefsStore prefsStore)
    {
        super(prefsStore);
    }

    @Override
    protected synchronized void onInitialize()
    {
        installData = InstallData.buildWithJson(prefs.getJsonObject("data.install"));
        // A missing key leaves data enabled.
        enabled = prefs.getBoolean("data.enabled", true);
        attribution = AttributionData.buildWithJson(prefs.getJsonObject("data.attribution"));
        // The two attribution forms are stored separately: the typed object under data.attribution
        // and the raw JSON kept as is under its own key.
        attributionJson = prefs.getJsonObject("data.attribution_json");
        payload = Payload.buildWithJson(prefs.getJsonObject("data.payload"));
        installReferrer = InstallReferrerData.buildWithJson(prefs.getJsonObject("data.install_referrer"));
        huaweiReferrer = HuaweiReferrerData.buildWithJson(prefs.getJsonObject("data.huawei_referrer"));
        deeplink = DeeplinkData.buildWithJson(prefs.getJsonObject("data.deeplink"));
        remoteJson = prefs.getJsonObject("data.remote_json");
        localJson = prefs.getJsonObject("data.local_json");
        // A missing session count or last start reads as 0.
        sessionCount = prefs.getLong("data.session_count", 0L);
        // Stays true on every start until setFirstRun(false) is stored.
        firstRun = prefs.getBoolean("data.first_run", true);
        lastStart = prefs.getLong("data.last_start", 0L);
    }

    /**
     * A null value resets to empty install data, so the getter keeps returning an object.
     */
    @Override
    public synchronized void setInstallData(@Nullable final InstallData installData)
    {
        this.installData = installData != null ? installData : InstallData.build();
        prefs.setJsonObject("data.install", this.installData.toJson());
    }

    @NonNull
    @Override
    public synchronized InstallData getInstallData()
    {
        return installData;
    }

    @Override
    public synchronized void setEnabled(final boolean enabled)
    {
        this.enabled = enabled;
        prefs.setBoolean("data.enabled", enabled);
    }

    /**
     * The install counts as sent once install data has been stored.
     */
    @Override
    public synchronized boolean isInstallSent()
    {
        return installData.toJson().length() > 0;
    }

    @Override
    public synchronized boolean isFirstStart()
    {
        return firstRun;
    }

    @NonNull
    @Override
    public synchronized AttributionData getAttribution()
    {
        return attribution;
    }

    @Override
    public synchronized void setAttribution(@Nullable final AttributionData attribution)
    {
        // Null becomes a fresh default, so the @NonNull getter still returns an object, and that
        // default's JSON is what gets stored.
        this.attribution = attribution != null ? attribution : AttributionData.build();
        prefs.setJsonObject("data.attribution", this.attribution.toJson());
    }

    @Override
    public synchronized void setAttributionJson(@Nullable final JsonObject2 json)
    {
        // Null is stored as an empty JSON object, not as a missing key.
        attributionJson = json != null ? json : JsonObject2.build();
        prefs.setJsonObject("data.attribution_json", attributionJson);
    }

    @NonNull
    @Override
    public synchronized JsonObject2 getAttributionJson()
    {
        return attributionJson;
    }

    @Override
    public synchronized void setPayload(@Nullable final Payload payload)
    {
        // Null becomes Payload.build(), the same default that holds before onInitialize.
        this.payload = payload != null ? payload : Payload.build();
        prefs.setJsonObject("data.payload", this.payload.toJson());
    }

    @NonNull
    @Override
    public synchronized Payload getPayload()
    {
        return payload;
    }

    @NonNull
    @Override
    public synchronized InstallReferrerData getInstallReferrer()
    {
        return installReferrer;
    }

    @Override
    public synchronized void setInstallReferrer(@NonNull final InstallReferrerData installReferrerData)
    {
        // Unlike the nullable setters, this stores the given object without a fallback, so callers
        // pass a non-null value, as @NonNull states.
        installReferrer = installReferrerData;
        prefs.setJsonObject("data.install_referrer", installReferrerData.toJson());
    }

    @NonNull
    @Override
    public synchronized HuaweiReferrerData getHuaweiReferrer()
    {
        return huaweiReferrer;
    }

    @Override
    public synchronized void setHuaweiReferrer(@NonNull final HuaweiReferrerData huaweiReferrerData)
    {
        huaweiReferrer = huaweiReferrerData;
        prefs.setJsonObject("data.huawei_referrer", huaweiReferrerData.toJson());
    }

    /**
     * Checked once a Huawei referrer result has been stored.
     */
    @Override
    public synchronized boolean isHuaweiChecked()
    {
        // Derived from the stored referrer's JSON, so storing any non-empty Huawei result marks
        // the check done on this and later starts.
        return huaweiReferrer.toJson().length() > 0;
    }

    @NonNull
    @Override
    public synchronized DeeplinkData getDeeplink()
    {
        return deeplink;
    }

    @Override
    public synchronized void setDeeplink(@NonNull final DeeplinkData deeplink)
    {
        this.deeplink = deeplink;
        prefs.setJsonObject("data.deeplink", deeplink.toJson());
    }

    @Override
    public synchronized boolean hasDeeplink()
    {
        // The same length test on the deeplink's JSON; there is no separate flag.
        return deeplink.toJson().length() > 0;
    }

    @Override
    public synchronized void setRemoteJson(@Nullable final JsonObject2 json)
    {
        remoteJson = json != null ? json : JsonObject2.build();
        // Null becomes an empty JSON object, in memory and in prefs.
        prefs.setJsonObject("data.remote_json", remoteJson);
    }

    @NonNull
    @Override
    public synchronized JsonObject2 getRemoteJson()
    {
        return remoteJson;
    }

    @Override
    public synchronized void setLocalJson(@Nullable final JsonObject2 json)
    {
        localJson = json != null ? json : JsonObject2.build();
        prefs.setJsonObject("data.local_json", localJson);
    }

    @NonNull
    @Override
    public synchronized JsonObject2 getLocalJson()
    {
        return localJson;
    }

    @Override
    public synchronized long getSessionCount()
    {
        return sessionCount;
    }

    @Override
    public synchronized void setSessionCount(final long sessionCount)
    {
        this.sessionCount = sessionCount;
        // The count is stored exactly as given; nothing in this class increments it.
        prefs.setLong("data.session_count", sessionCount);
    }

    @Override
    public synchronized void setFirstRun(final boolean isFirstRun)
    {
        firstRun = isFirstRun;
        // Storing false is what ends isFirstStart returning true on later starts.
        prefs.setBoolean("data.first_run", isFirstRun);
    }

    @Override
    public synchronized long getLastStart()
    {
        return lastStart;
    }

    @Override
    public synchronized void setLastStart(final long timeMillis)
    {
        lastStart = timeMillis;
        // Stored as given in milliseconds; 0 stays as the value until the first call.
        prefs.setLong("data.last_start", timeMillis);
    }
}
