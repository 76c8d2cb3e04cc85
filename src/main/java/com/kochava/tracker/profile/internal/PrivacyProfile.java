/*
 * Contract for a profile holding the current PrivacyState and the long time it was last updated;
 * like the other profiles it extends Initializable.
 */
package com.kochava.tracker.profile.internal;

import androidx.annotation.NonNull;

import com.kochava.tracker.privacy.internal.PrivacyState;

/**
 * Internal use only.
 */
public interface PrivacyProfile extends Initializable
{
    long getPrivacyUpdateTime();

    void setPrivacyUpdateTime(final long updateTime);

    @NonNull
    PrivacyState getPrivacyState();

    void setPrivacyState(@NonNull final PrivacyState privacyState);
}
