package com.kochava.tracker.profile.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

/**
 * Internal use only.
 */
final class ProfileRestorer
{
    private ProfileRestorer()
    {
    }

    /**
     * Called when the device id was just made at random, i.e. no identity was stored: the profile
     * is set up as a new install. The created time is the app's first install time when the
     * package manager knows it, else the start time; the install id is carried into the settings.
     */
    static void restore(@NonNull final Context context,
                        final long startTimeMillis,
                        @NonNull final IdentityProfile identity,
                        @NonNull final ProfileData data,
                        @NonNull final ProfileSettings settings)
    {
        long createdTime = startTimeMillis;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.firstInstallTime > 0L) {
                createdTime = info.firstInstallTime;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The start time stands.
        }
        identity.setCreatedTime(createdTime);
        data.setFirstRun(true);
        data.setSessionCount(0L);
        settings.setInstallIdValue(identity.getInstallId());
    }
}
