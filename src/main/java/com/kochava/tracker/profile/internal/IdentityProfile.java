/*
 * Contract for the identity profile: app GUID, device and install ids, a custom id, created and
 * updated times, and push state. It extends Initializable, so callers run initialize before using
 * the accessors.
 */
package com.kochava.tracker.profile.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Internal use only.
 */
public interface IdentityProfile extends Initializable
{
    @NonNull
    String getAppGuid();

    void setAppGuid(@SuppressWarnings("SameParameterValue") @NonNull final String guid);

    void setUpdatedTime(final long updatedTime);

    @NonNull
    String getDeviceId();

    boolean isDeviceIdRandom();

    @NonNull
    String getInstallId();

    void setInstallId(final @NonNull String installId);

    void setCustomId(@NonNull final String customId);

    long getCreatedTime();

    void setCreatedTime(final long initTime);

    long getUpdatedTime();

    @AnyThread
    boolean isPushEnabled();

    @AnyThread
    void setPushEnabled(final boolean pushEnabled);

    /**
     * The token may be null according to the annotation.
     */
    void setPushToken(final @Nullable String token);
}
