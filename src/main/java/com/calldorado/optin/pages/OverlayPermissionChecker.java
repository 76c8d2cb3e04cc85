/*
 * Decides from live system state and stored opt-in preferences whether the overlay-permission page
 * should appear.
 */
package com.calldorado.optin.pages;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import com.calldorado.optin.OptinPrefs;
import com.calldorado.optin.OptinUtils;

public class OverlayPermissionChecker {
    public static boolean hasOverlayPermission(Activity activity) {
        return Settings.canDrawOverlays(activity);
    }

    public static boolean shouldShowOverlayPage(Activity activity) {
        OptinPrefs prefs = OptinPrefs.getInstance(activity);
        int sdkInt = Build.VERSION.SDK_INT;

        // Below Q (API 29) the page shows only until a request is recorded: API 28 with
        // isOverlayRequested true gives false, while API 30 keeps asking as long as the permission
        // is missing.
        return !hasOverlayPermission(activity)
                && OptinUtils.hasPermission(activity, Manifest.permission.SYSTEM_ALERT_WINDOW)
                && OptinUtils.getTargetSdkVersion(activity) >= Build.VERSION_CODES.M
                && (sdkInt >= Build.VERSION_CODES.Q || !prefs.isOverlayRequested());
    }
}
