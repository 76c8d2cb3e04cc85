/*
 * Decides from OptinFlow's autostart support and the cta-first preference whether the autostart
 * page is due.
 */
package com.calldorado.optin.pages;

import android.app.Activity;
import android.util.Log;

import com.calldorado.optin.OptinFlow;
import com.calldorado.optin.OptinPrefs;

public class ChinesePageHelper {

    public static boolean shouldShowChinesePage(Activity activity) {
        Log.d("ChinesePageHelper", "shouldShow: " + OptinPrefs.getInstance(activity).isChineseCtaFirst());
        return OptinFlow.getInstance(activity).isAutostartSupported(activity) && OptinPrefs.getInstance(activity).isChineseCtaFirst();
    }

    public static boolean isChineseFlowPending(Activity activity) {
        // This is the exact negation of shouldShowChinesePage: with autostart supported and the
        // flag set, the page shows and the flow is not pending; any other case is pending.
        return OptinFlow.getInstance(activity).isAutostartSupported(activity) ? !OptinPrefs.getInstance(activity).isChineseCtaFirst() : true;
    }
}
