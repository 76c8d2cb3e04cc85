package com.calldorado.optin;

import android.content.Context;
import android.content.Intent;

import com.calldorado.optin.model.PrivacyRegulation;

/**
 * State of {@link OptinActivity} shared with the rest of the app: the callbacks of the running
 * flow and whether the activity is started.
 */
public final class ActivityState {

    public static OptinCallback callback;
    public static OptinCallback optinCallback;
    public static OptinListener listener;
    public static boolean started = false;
    public static boolean stoppedByUser = false;

    private ActivityState() {
    }

    /**
     * Opens the US privacy screens.
     */
    public static final class PrivacyLinks {

        private PrivacyLinks() {
        }

        /** The CPRA "limit the use of my sensitive data" screen. */
        public static void openPrivacyInfo(Context context) {
            Intent intent = new Intent(context, CpraLimitDataActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        /** The do-not-sell screen for the given state law. */
        public static void openRegulationInfo(Context context, PrivacyRegulation regulation) {
            Intent intent = new Intent(context, DoNotSellMyDataActivity.class);
            intent.putExtra("legislation", regulation);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
