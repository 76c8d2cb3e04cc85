package com.calldorado.optin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.preference.PreferenceManager;

/**
 * Entry points of the opt-in module for the host app: start the flow, the consent notice texts
 * and the stored consent answers.
 */
public final class i_2 {

    private i_2() {
    }

    /**
     * Starts the opt-in flow. consentId is the consent version the host shows (a stored id that
     * differs from it opens the consent-update dialog); callback is told the flow's events.
     */
    public static void d(Activity activity, int consentId, OptinCallback callback) {
        ActivityState.callback = callback;
        ActivityState.optinCallback = callback;
        ActivityState.listener = callback;
        Intent intent = new Intent(activity, OptinActivity.class);
        intent.putExtra("bundle_extra_consent_id", consentId);
        activity.startActivity(intent);
    }

    /** Text of the consent-update notice (the dialog's). */
    public static String a(Context context) {
        return context.getString(StringRes.consent_more_info);
    }

    /** Text of the opt-in consent notice. */
    public static String b(Context context) {
        return OptinUtils.getOptinMessage(context);
    }

    /**
     * The consent answers stored by the flow.
     */
    public static final class a_2 {

        private a_2() {
        }

        /** Privacy policy and EULA accepted. */
        public static boolean a(Context context) {
            return OptinUtils.isOptinRequired(context);
        }

        /** Consent to location data given on the location page. */
        public static boolean b(Context context) {
            return OptinPrefs.getInstance(context).isLocationConsentGiven();
        }

        /** "Do not sell my personal information" switched on. */
        public static boolean c(Context context) {
            return OptinPrefs.getInstance(context).isSellMyInfoEnabled();
        }

        /** Consent to the third-party data use accepted ("accepted_key"). */
        public static boolean d(Context context) {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("accepted_key", false);
        }

        /** Stores privacy policy and EULA as accepted or not. */
        public static void e(Context context, boolean accepted) {
            OptinPrefs prefs = OptinPrefs.getInstance(context);
            prefs.setPpAccepted(accepted);
            prefs.setEulaAccepted(accepted);
        }
    }
}
