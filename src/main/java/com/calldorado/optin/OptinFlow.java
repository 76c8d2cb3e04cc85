/*
 * Chooses, from the device manufacturer string, a group of vendor autostart-manager activities,
 * then checks for them or opens one. getInstance builds a new object each time and stores the
 * context and the lowercased manufacturer. vendorScreens tests the groups in a fixed order, and
 * both isAutostartSupported and openAutostartSettings walk the list it returns.
 * openFallbackSettings opens the app's own details page instead.
 */
package com.calldorado.optin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.util.Locale;

/**
 * The autostart step of the Chinese page: which vendor's autostart manager the phone has and how
 * to open it. Primary is Xiaomi, secondary Huawei/Honor, other the remaining vendors with such a
 * screen (Oppo, Vivo, Letv, Asus).
 */
public class OptinFlow {

    private static final String TAG = "OptinFlow";

    private static final ComponentName[] PRIMARY = {
            new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")
    };
    private static final ComponentName[] SECONDARY = {
            new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
            new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity")
    };
    /**
     * isOtherVendor matches more manufacturer substrings than there are package families here. Any
     * such phone tries all six screens in order.
     */
    private static final ComponentName[] OTHER = {
            new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            new ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"),
            new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"),
            new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"),
            new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.autostart.AutoStartActivity")
    };

    private final Context context;
    private final String manufacturer;

    private OptinFlow(Context context) {
        this.context = context;
        // A null manufacturer becomes "", so every contains check fails and vendorScreens returns
        // an empty list. Locale.ROOT keeps the lowercasing the same whatever the device language
        // is.
        this.manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }

    public static OptinFlow getInstance(Context context) {
        // Nothing is cached. Each call reads the manufacturer afresh and keeps the given context
        // for openFallbackSettings.
        return new OptinFlow(context);
    }

    public boolean isPrimaryVendor() {
        return manufacturer.contains("xiaomi");
    }

    public boolean isSecondaryVendor() {
        return manufacturer.contains("huawei") || manufacturer.contains("honor");
    }

    public boolean isOtherVendor() {
        return manufacturer.contains("oppo") || manufacturer.contains("vivo") || manufacturer.contains("letv")
                || manufacturer.contains("asus") || manufacturer.contains("realme") || manufacturer.contains("oneplus");
    }

    private ComponentName[] vendorScreens() {
        // Order decides ties. A manufacturer string that matches more than one group gets the
        // first group that matches.
        if (isPrimaryVendor()) return PRIMARY;
        if (isSecondaryVendor()) return SECONDARY;
        if (isOtherVendor()) return OTHER;
        // An unknown vendor gets an empty array, so isAutostartSupported and openAutostartSettings
        // both return false without trying anything.
        return new ComponentName[0];
    }

    /** True when the phone has one of the known autostart screens. */
    public boolean isAutostartSupported(Context context) {
        // Uses the context passed in, not the one stored by getInstance.
        PackageManager pm = context.getPackageManager();
        for (ComponentName screen : vendorScreens()) {
            // Only checks that an activity resolves for the component. Nothing is started, so a
            // screen that resolves here can still fail to open.
            if (pm.resolveActivity(new Intent().setComponent(screen), PackageManager.MATCH_DEFAULT_ONLY) != null) {
                return true;
            }
        }
        return false;
    }

    /** Opens the first autostart screen that starts; false when none does. */
    public boolean openAutostartSettings(Context context) {
        for (ComponentName screen : vendorScreens()) {
            // A screen that is missing or cannot be started throws, and the loop moves on to the
            // next component.
            try {
                Intent intent = new Intent().setComponent(screen);
                // Needed because the context may not be an Activity, and starting an activity from
                // a non-Activity context without this flag throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // Stops at the first screen that starts, so later entries are not tried.
                return true;
            } catch (Exception e) {
                Log.d(TAG, "openAutostartSettings: " + screen + " not available");
            }
        }
        // Returned both for an unknown vendor and when every screen failed. Callers can use
        // openFallbackSettings in either case.
        return false;
    }

    /** The app's own system settings screen. */
    public void openFallbackSettings() {
        try {
            // Builds a package URI of the form "package:<app package>" from the stored context.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Failure is only logged. The method returns normally, so the caller cannot tell
            // whether the screen opened.
            Log.e(TAG, "openFallbackSettings: " + e.getMessage());
        }
    }
}
