package com.kochava.tracker.profile.internal;

import androidx.annotation.NonNull;

import com.kochava.core.storage.prefs.internal.PrefsStore;
import com.kochava.tracker.init.internal.InitResponse;

/**
 * Internal use only.
 */
final class ProfileStateImpl extends BaseProfile implements ProfileState
{
    private InitResponse initResponse = InitResponse.build();
    private boolean enabled = true;
    private long startTime;
    private int attempts;
    private boolean debug;
    private int version;
    private long installTime;

    ProfileStateImpl(@NonNull final PrefsStore prefsStore)
    {
        super(prefsStore);
    }

    @Override
    protected synchronized void onInitialize()
    {
        initResponse = InitResponse.buildWithJson(prefs.getJsonObject("init.response"));
        enabled = prefs.getBoolean("init.enabled", true);
        startTime = prefs.getLong("init.start_time", 0L);
        attempts = prefs.getInt("init.attempts", 0);
        debug = prefs.getBoolean("init.debug", false);
        version = prefs.getInt("init.version", 0);
        installTime = prefs.getLong("init.install_time", 0L);
    }

    @Override
    public synchronized InitResponse getInitResponse()
    {
        return initResponse;
    }

    @Override
    public synchronized boolean isEnabled()
    {
        return enabled;
    }

    @Override
    public synchronized void setInitEnabled(final boolean enabled)
    {
        this.enabled = enabled;
        prefs.setBoolean("init.enabled", enabled);
    }

    @Override
    public synchronized void setInitResponse(final InitResponse sessionState)
    {
        initResponse = sessionState;
        prefs.setJsonObject("init.response", sessionState.toJson());
    }

    @Override
    public synchronized void setStartTime(final long startTimeMillis)
    {
        startTime = startTimeMillis;
        prefs.setLong("init.start_time", startTimeMillis);
    }

    @Override
    public synchronized int getAttempts()
    {
        return attempts;
    }

    @Override
    public synchronized void setAttempts(final int attempts)
    {
        this.attempts = attempts;
        prefs.setInt("init.attempts", attempts);
    }

    @Override
    public synchronized void setDebug(final boolean debugMode)
    {
        debug = debugMode;
        prefs.setBoolean("init.debug", debugMode);
    }

    /**
     * As the stored init response says; false until one says otherwise.
     */
    @Override
    public synchronized boolean isLimited()
    {
        return initResponse.toJson().getBoolean("limited", false);
    }

    @Override
    public synchronized int getVersion()
    {
        return version;
    }

    @Override
    public synchronized void setVersion(final int version)
    {
        this.version = version;
        prefs.setInt("init.version", version);
    }

    @Override
    public synchronized long getInstallTime()
    {
        return installTime;
    }

    @Override
    public synchronized void setInstallTime(final long installTime)
    {
        this.installTime = installTime;
        prefs.setLong("init.install_time", installTime);
    }
}
