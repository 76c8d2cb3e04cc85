package com.calldorado.optin;

import android.content.Context;

import androidx.preference.PreferenceManager;

/**
 * Records the accepted terms where the host app reads the consent ("accepted_key" in the default
 * preferences, as the consent dialog writes it).
 */
public final class ConsentHandler {

    private ConsentHandler() {
    }

    public static void onTermsAccepted(Context context) {
        if (context == null) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("accepted_key", true).apply();
    }
}
