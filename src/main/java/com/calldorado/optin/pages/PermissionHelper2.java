/*
 * Static checks that decide which permission and role pages of the opt-in flow still need showing.
 * Most shouldShow methods combine a grant check with isPermissionBlocked, which treats a
 * permission as blocked once the welcome page recorded a dismissal for it, the welcome request was
 * made and no rationale is due. shouldShowPermissionPage ORs the page checks with the
 * opt-in-required test, while isPermissionPageSkippable requires the phone, contacts and call log
 * grants plus accepted policy and EULA.
 */
package com.calldorado.optin.pages;

import android.Manifest;
import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Telephony;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.calldorado.optin.OptinPrefs;
import com.calldorado.optin.OptinUtils;

public class PermissionHelper2 {

    static String logTag = "d0";

    static boolean hasPermission(Context context, String permission) {
        // A call log permission that the app does not declare counts as granted
        if (permission.equals(Manifest.permission.READ_CALL_LOG)
                && !OptinUtils.hasPermission(context, Manifest.permission.READ_CALL_LOG)) {
            return true;
        }
        // Otherwise the result is the runtime grant state.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Before API 29 the role counts as held when the default SMS package equals this app's
     * package, and a null default gives false. From API 29 it asks RoleManager and reports false
     * when the SMS role is not available.
     */
    static boolean isSmsRoleHeld(Context context) {
        if (Build.VERSION.SDK_INT < 29) {
            return Telephony.Sms.getDefaultSmsPackage(context) != null
                    && Telephony.Sms.getDefaultSmsPackage(context)
                    .equals(context.getPackageName());
        } else {
            RoleManager manager =
                    context.getSystemService(RoleManager.class);
            if (manager.isRoleAvailable(RoleManager.ROLE_SMS)) {
                return manager.isRoleHeld(RoleManager.ROLE_SMS);
            }
            return false;
        }
    }

    /**
     * For example a READ_SMS dismissal stored under WelcomePage_android.permission.READ_SMS, with
     * the welcome request made and no rationale due now, counts as blocked; a dismissal alone does
     * not.
     */
    static boolean isPermissionBlocked(Activity context, String permission) {
        boolean requested = OptinPrefs.getInstance(context).isWelcomeRequested();
        boolean needsRationaleNow = ActivityCompat.shouldShowRequestPermissionRationale(context, permission);
        return OptinPrefs.getInstance(context).isUserDismissed("WelcomePage_" + permission)
                && requested && !needsRationaleNow;
    }

    public static boolean isPermissionPageSkippable(Activity activity) {
        // Satisfied when the call log permission is either not declared or already granted
        boolean hasCallLog = !(OptinUtils.hasPermission(activity, Manifest.permission.READ_CALL_LOG)
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED);
        OptinPrefs optinPrefs = OptinPrefs.getInstance(activity);
        // All five conditions must hold; one missing grant or acceptance makes the page not
        // skippable.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && hasCallLog
                && optinPrefs.isPpAccepted()
                && optinPrefs.isEulaAccepted();
    }

    public static boolean isPhoneStateAllowed(Context context) {
        // Needs the opt-in region as well as the phone state grant.
        return OptinUtils.isOptinRegion() && hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean shouldShowPermissionPage(Activity activity) {
        // The log evaluates three page checks that the return evaluates again.
        Log.d(logTag, "shouldShow: terms accepted: " + OptinUtils.isOptinRequired(activity) + "\n calllog: " + shouldShowCallLogPage(activity) + "\nphone: " + shouldShowPhonePage(activity) + "\ncontact: " + shouldShowContactsPage(activity));
        // True when OptinUtils.isOptinRequired is false, or when any of the role, SMS, call log,
        // phone or contacts checks asks for its page.
        return !OptinUtils.isOptinRequired(activity)
                || shouldShowRolePage(activity)
                || shouldShowSmsPage(activity)
                || shouldShowCallLogPage(activity)
                || shouldShowPhonePage(activity)
                || shouldShowContactsPage(activity);
    }

    static boolean shouldShowCallLogPage(Activity activity) {
        // The call log page needs the permission declared, not granted and not blocked.
        return OptinUtils.hasPermission(activity, Manifest.permission.READ_CALL_LOG)
                && !hasPermission(activity, Manifest.permission.READ_CALL_LOG)
                && !isPermissionBlocked(activity, Manifest.permission.READ_CALL_LOG);
    }

    static boolean shouldShowContactsPage(Activity activity) {
        return !hasPermission(activity, Manifest.permission.READ_CONTACTS)
                && !isPermissionBlocked(activity, Manifest.permission.READ_CONTACTS);
    }

    static boolean shouldShowPhonePage(Activity activity) {
        Log.d(logTag, "shouldShowPhone: granted: " + hasPermission(activity, Manifest.permission.READ_PHONE_STATE) + "\nneverask: " + isPermissionBlocked(activity, Manifest.permission.READ_PHONE_STATE));
        return !hasPermission(activity, Manifest.permission.READ_PHONE_STATE)
                && !isPermissionBlocked(activity, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean shouldShowRolePage(Context context) {
        // The role page needs US opt-in, the SMS role not held and the never_ask_again_role
        // preference not set; a missing preference counts as false.
        return OptinUtils.isUsOptinEnabled()
                && !isSmsRoleHeld(context)
                && !PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("never_ask_again_role", false);
    }

    static boolean shouldShowSmsPage(Activity activity) {
        // The SMS page also depends on US opt-in, then on READ_SMS being neither granted nor
        // blocked.
        return OptinUtils.isUsOptinEnabled()
                && !hasPermission(activity, Manifest.permission.READ_SMS)
                && !isPermissionBlocked(activity, Manifest.permission.READ_SMS);
    }
}
