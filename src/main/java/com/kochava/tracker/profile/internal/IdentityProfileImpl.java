/*
 * Keeps the tracker's identity values in memory and mirrors each one to the PrefsStore under an
 * "identity." key. onInitialize loads them. Each setter updates the field and then writes the same
 * value to prefs. Every method is synchronized on the instance, so no other call sees a field and
 * its stored value out of step. The start time given to the constructor is used only as the
 * created time when none is stored.
 */
package com.kochava.tracker.profile.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.storage.prefs.internal.PrefsStore;

import java.util.UUID;

/**
 * Internal use only.
 */
final class IdentityProfileImpl extends BaseProfile implements IdentityProfile
{
    /**
     * Stored only through onInitialize, and only when no created time exists yet.
     */
    private final long startTime;
    private String appGuid = "";
    private String deviceId = "";
    private boolean deviceIdRandom;
    private String installId = "";
    private String customId = "";
    private long createdTime;
    private long updatedTime;
    private boolean pushEnabled;
    private String pushToken;

    IdentityProfileImpl(@NonNull final PrefsStore prefsStore, final long startTimeMillis)
    {
        super(prefsStore);
        this.startTime = startTimeMillis;
    }

    /**
     * A device id missing from storage is made here at random and stored, and then reported by
     * isDeviceIdRandom for this start.
     */
    @Override
    protected synchronized void onInitialize()
    {
        appGuid = prefs.getString("identity.app_guid", "");
        // A null default separates a missing id from any stored string, so a stored id is never
        // replaced.
        deviceId = prefs.getString("identity.device_id", null);
        deviceIdRandom = deviceId == null;
        if (deviceIdRandom) {
            // The UUID loses its four dashes, leaving 32 hex characters, so the id is "KA" plus 32
            // characters, 34 in all.
            deviceId = "KA" + UUID.randomUUID().toString().replace("-", "");
            prefs.setString("identity.device_id", deviceId);
        }
        installId = prefs.getString("identity.install_id", "");
        customId = prefs.getString("identity.custom_id", "");
        // The start time is written back right away, so the first start's time stays the created
        // time on later starts until setCreatedTime replaces it.
        createdTime = prefs.getLong("identity.created_time", startTime);
        prefs.setLong("identity.created_time", createdTime);
        // 0 means no update time has been set.
        updatedTime = prefs.getLong("identity.updated_time", 0L);
        pushEnabled = prefs.getBoolean("identity.push_enabled", false);
        // Null when no token is stored; setPushToken also accepts null.
        pushToken = prefs.getString("identity.push_token", null);
    }

    @NonNull
    @Override
    public synchronized String getAppGuid()
    {
        return appGuid;
    }

    @Override
    public synchronized void setAppGuid(@NonNull final String guid)
    {
        appGuid = guid;
        prefs.setString("identity.app_guid", guid);
    }

    @Override
    public synchronized void setUpdatedTime(final long updatedTime)
    {
        this.updatedTime = updatedTime;
        prefs.setLong("identity.updated_time", updatedTime);
    }

    @NonNull
    @Override
    public synchronized String getDeviceId()
    {
        return deviceId;
    }

    @Override
    public synchronized boolean isDeviceIdRandom()
    {
        // Is true only for the start that generated the id. Later starts read the stored id and
        // get false.
        return deviceIdRandom;
    }

    @NonNull
    @Override
    public synchronized String getInstallId()
    {
        return installId;
    }

    @Override
    public synchronized void setInstallId(@NonNull final String installId)
    {
        this.installId = installId;
        prefs.setString("identity.install_id", installId);
    }

    @Override
    public synchronized void setCustomId(@NonNull final String customId)
    {
        this.customId = customId;
        prefs.setString("identity.custom_id", customId);
    }

    @Override
    public synchronized long getCreatedTime()
    {
        return createdTime;
    }

    /**
     * Replaces the first-start value that onInitialize wrote, in memory and in prefs.
     */
    @Override
    public synchronized void setCreatedTime(final long initTime)
    {
        createdTime = initTime;
        prefs.setLong("identity.created_time", initTime);
    }

    @Override
    public synchronized long getUpdatedTime()
    {
        return updatedTime;
    }

    @AnyThread
    @Override
    public synchronized boolean isPushEnabled()
    {
        return pushEnabled;
    }

    @AnyThread
    @Override
    public synchronized void setPushEnabled(final boolean pushEnabled)
    {
        this.pushEnabled = pushEnabled;
        prefs.setBoolean("identity.push_enabled", pushEnabled);
    }

    @Override
    public synchronized void setPushToken(@Nullable final String token)
    {
        pushToken = token;
        prefs.setString("identity.push_token", token);
    }
}
