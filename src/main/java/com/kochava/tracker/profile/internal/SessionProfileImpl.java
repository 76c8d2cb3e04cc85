package com.kochava.tracker.profile.internal;

import androidx.annotation.NonNull;

import com.kochava.core.storage.prefs.internal.PrefsStore;
import com.kochava.tracker.payload.internal.Payload;

/**
 * Internal use only.
 */
final class SessionProfileImpl extends BaseProfile implements SessionProfile
{
    private int sessionIndex;
    private Payload sessionPayload = Payload.build();
    private boolean sessionOpen;
    private long sessionStart;
    private long sessionEnd;
    private long sessionDuration;

    SessionProfileImpl(@NonNull final PrefsStore prefsStore)
    {
        super(prefsStore);
    }

    @Override
    protected synchronized void onInitialize()
    {
        sessionIndex = prefs.getInt("session.index", 0);
        sessionPayload = Payload.buildWithJson(prefs.getJsonObject("session.payload"));
        sessionOpen = prefs.getBoolean("session.open", false);
        sessionStart = prefs.getLong("session.start", 0L);
        sessionEnd = prefs.getLong("session.end", 0L);
        sessionDuration = prefs.getLong("session.duration", 0L);
    }

    @Override
    public synchronized int getSessionIndex()
    {
        return sessionIndex;
    }

    @Override
    public synchronized void setSessionIndex(final int sessionIndex)
    {
        this.sessionIndex = sessionIndex;
        prefs.setInt("session.index", sessionIndex);
    }

    @NonNull
    @Override
    public synchronized Payload getSessionPayload()
    {
        return sessionPayload;
    }

    @Override
    public synchronized void setSessionPayload(@NonNull final Payload payload)
    {
        sessionPayload = payload;
        prefs.setJsonObject("session.payload", payload.toJson());
    }

    @Override
    public synchronized boolean isSessionOpen()
    {
        return sessionOpen;
    }

    @Override
    public synchronized void setSessionOpen(final boolean isOpen)
    {
        sessionOpen = isOpen;
        prefs.setBoolean("session.open", isOpen);
    }

    @Override
    public synchronized long getSessionStart()
    {
        return sessionStart;
    }

    @Override
    public synchronized void setSessionStart(final long timeMillis)
    {
        sessionStart = timeMillis;
        prefs.setLong("session.start", timeMillis);
    }

    @Override
    public synchronized long getSessionEnd()
    {
        return sessionEnd;
    }

    @Override
    public synchronized void setSessionEnd(final long timeMillis)
    {
        sessionEnd = timeMillis;
        prefs.setLong("session.end", timeMillis);
    }

    @Override
    public synchronized long getSessionDuration()
    {
        return sessionDuration;
    }

    @Override
    public synchronized void setSessionDuration(final long timeMillis)
    {
        sessionDuration = timeMillis;
        prefs.setLong("session.duration", timeMillis);
    }
}
