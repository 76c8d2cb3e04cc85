package com.kochava.tracker.profile.internal;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObject2;
import com.kochava.core.storage.prefs.internal.PrefsStore;

/**
 * Internal use only.
 */
final class ProfileSettingsImpl extends BaseProfile implements ProfileSettings
{
    private boolean enabled = true;
    private String installId = "";
    private JsonObject2 jsonObject = JsonObject2.build();
    private long lastUpdated;
    private boolean dirty;
    private boolean consented;

    ProfileSettingsImpl(@NonNull final PrefsStore prefsStore)
    {
        super(prefsStore);
    }

    @Override
    protected synchronized void onInitialize()
    {
        enabled = prefs.getBoolean("settings.enabled", true);
        installId = prefs.getString("settings.install_id", "");
        jsonObject = prefs.getJsonObject("settings.json");
        lastUpdated = prefs.getLong("settings.last_updated", 0L);
        dirty = prefs.getBoolean("settings.dirty", false);
        consented = prefs.getBoolean("settings.consent", false);
    }

    /**
     * Ready once init data has been stored.
     */
    @Override
    public synchronized boolean isReady()
    {
        return lastUpdated > 0L;
    }

    @Override
    public synchronized void setEnabled(final boolean enabled)
    {
        this.enabled = enabled;
        prefs.setBoolean("settings.enabled", enabled);
    }

    @Override
    public synchronized String getInstallId()
    {
        return installId;
    }

    /**
     * As the init data says; false until it says otherwise.
     */
    @Override
    public synchronized boolean isAttributed()
    {
        return jsonObject.getBoolean("attributed", false);
    }

    @Override
    public synchronized JsonObject2 getJsonObject()
    {
        return jsonObject;
    }

    /**
     * New init data is dirty until setLastUpdated records it as stored.
     */
    @Override
    public synchronized void setJsonObject(final JsonObject2 jsonObject)
    {
        this.jsonObject = jsonObject;
        prefs.setJsonObject("settings.json", jsonObject);
        dirty = true;
        prefs.setBoolean("settings.dirty", true);
    }

    @Override
    public synchronized void setLastUpdated(final long lastUpdated)
    {
        this.lastUpdated = lastUpdated;
        prefs.setLong("settings.last_updated", lastUpdated);
        dirty = false;
        prefs.setBoolean("settings.dirty", false);
    }

    @Override
    public synchronized boolean isDirty()
    {
        return dirty;
    }

    @Override
    public synchronized void setInstallIdValue(final String installId)
    {
        this.installId = installId;
        prefs.setString("settings.install_id", installId);
    }

    @Override
    public synchronized void setConsent(final boolean isConsented)
    {
        consented = isConsented;
        prefs.setBoolean("settings.consent", isConsented);
    }
}
