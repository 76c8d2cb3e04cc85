/*
 * Contract for session state: an int index, a session payload, an open flag, and millisecond
 * start, end and duration values.
 */
package com.kochava.tracker.profile.internal;

import androidx.annotation.NonNull;

import com.kochava.tracker.payload.internal.Payload;

/**
 * Internal use only.
 */
public interface SessionProfile extends Initializable
{
    int getSessionIndex();

    void setSessionIndex(int sessionIndex);

    @NonNull
    Payload getSessionPayload();

    void setSessionPayload(@NonNull final Payload payload);

    boolean isSessionOpen();

    void setSessionOpen(boolean isOpen);

    long getSessionStart();

    void setSessionStart(final long timeMillis);

    long getSessionEnd();

    void setSessionEnd(final long timeMillis);

    /**
     * Duration has its own setter, so this contract does not derive it from start and end.
     */
    long getSessionDuration();

    void setSessionDuration(final long timeMillis);
}
