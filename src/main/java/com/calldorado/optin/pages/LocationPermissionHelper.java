/*
 * Decides whether the location page should be offered, using different checks inside and outside
 * the CCPA region.
 */
package com.calldorado.optin.pages;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calldorado.optin.OptinPrefs;
import com.calldorado.optin.OptinUtils;

public class LocationPermissionHelper {

    private static final String logTag = "m";

    /**
     * Counts as blocked only when the location-requested flag is clear, coarse location is denied
     * and the system would not show a rationale.
     */
    private static boolean isLocationPermissionBlocked(Activity activity) {
        Log.d(logTag, "isNeverAskAgain: " + OptinPrefs.getInstance(activity).isLocationRequested()
                + "\n" + (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED)
                + "\n" + !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION));
        return !OptinPrefs.getInstance(activity).isLocationRequested()
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean isCoarseLocationGranted(Activity activity) {
        Log.d(logTag, "checkPermissions: Location");
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean shouldShowLocationPage(Activity activity) {
        // Each nested ternary reads as (any of the conditions) ? false : true, so the starting
        // true is returned only when none of them hold.
        boolean locationPageShouldShow;
        if (OptinUtils.isCcpaRegion(activity)) {
            locationPageShouldShow = true;
            // In the CCPA region the page shows only when OptinUtils.hasLocationPermission holds,
            // the CCPA location opt-in check is false and location consent has not been given.
            locationPageShouldShow = !OptinUtils.hasLocationPermission(activity)
                    || OptinUtils.shouldShowCcpaLocationOptin(activity)
                    || OptinPrefs.getInstance(activity).isLocationConsentGiven() ? false
                    : locationPageShouldShow;
        } else {
            locationPageShouldShow = true;
            // Elsewhere it shows when hasLocationPermission holds, coarse location is not granted
            // and the permission is not blocked. For example a denied, never-requested permission
            // with no rationale due counts as blocked and hides the page.
            locationPageShouldShow = !OptinUtils.hasLocationPermission(activity)
                    || isCoarseLocationGranted(activity)
                    || LocationPermissionHelper.isLocationPermissionBlocked(activity) ? false
                    : locationPageShouldShow;
        }

        return locationPageShouldShow;
    }
}
