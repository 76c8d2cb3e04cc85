/*
 * Keeps the privacy update time and privacy state in memory and mirrors each to the PrefsStore
 * under a "privacy." key. onInitialize loads both; each setter writes memory and prefs under the
 * instance lock. The state is stored as its JSON form and rebuilt from it.
 */
package com.kochava.tracker.profile.internal;

import androidx.annotation.NonNull;

import com.kochava.core.storage.prefs.internal.PrefsStore;
import com.kochava.tracker.privacy.internal.PrivacyState;

/**
 * Internal use only.
 */
final class PrivacyProfileImpl extends BaseProfile implements PrivacyProfile
{
    private final long startTime;
    private long privacyUpdateTime;
    /**
     * The value held until onInitialize reads the stored state.
     */
    private PrivacyState privacyState = PrivacyState.build();

    PrivacyProfileImpl(@NonNull final PrefsStore prefsStore, final long startTimeMillis)
    {
        super(prefsStore);
        this.startTime = startTimeMillis;
    }

    /**
     * Until a privacy update is stored, the update time is this start's time.
     */
    @Override
    protected synchronized void onInitialize()
    {
        // Unlike the identity created time, this default is not written back, so a later start
        // with nothing stored reports that start's own time.
        privacyUpdateTime = prefs.getLong("privacy.update_time", startTime);
        privacyState = PrivacyState.buildWithJson(prefs.getJsonObject("privacy.state"));
    }

    @Override
    public synchronized long getPrivacyUpdateTime()
    {
        return privacyUpdateTime;
    }

    @Override
    public synchronized void setPrivacyUpdateTime(final long updateTime)
    {
        privacyUpdateTime = updateTime;
        prefs.setLong("privacy.update_time", updateTime);
    }

    @NonNull
    @Override
    public synchronized PrivacyState getPrivacyState()
    {
        return privacyState;
    }

    @Override
    public synchronized void setPrivacyState(@NonNull final PrivacyState privacyState)
    {
        this.privacyState = privacyState;
        // Stored as JSON so onInitialize can rebuild it with buildWithJson.
        prefs.setJsonObject("privacy.state", privacyState.toJson());
    }
}
