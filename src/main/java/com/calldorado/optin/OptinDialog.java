/*
 * Builds and shows a title-less consent-update dialog with the app's icon, the app's name and a
 * linked "more info" text, and reports the user's choice through DialogListener. showDialog sends
 * the accept button to acceptDialog and every key event to onBackKey. Both paths call the listener
 * and then dismiss the dialog. Showing the dialog clears the shown-first flag in OptinPrefs and
 * writes flow_key to the app's default preferences. Accepting writes the accepted flags to both
 * stores.
 */
package com.calldorado.optin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.calldorado.optin.lists.ThirdPartyList;
import com.calldorado.optin.model.LinkSpan;

public class OptinDialog {

    private final static String TAG = "x";

    /**
     * Returns the dialog after show(), so the caller gets a visible dialog. dialogListener must
     * not be null, because both handlers call it without a check.
     */
    public static Dialog showDialog(Context context, DialogListener dialogListener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutInflater.from(context).inflate(LayoutRes.consent_update_dialog, null));

        // Outside taps do not close the dialog, so it ends through the accept button or the back
        // key, and both of those notify the listener.
        dialog.setCanceledOnTouchOutside(false);
        // Sets full width, content height and centred placement. Layout is skipped when the dialog
        // has no window.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            dialog.getWindow().setGravity(Gravity.CENTER);
        }


        Button acceptBtn = dialog.findViewById(IdRes.accept_button);
        TextView appNameText = dialog.findViewById(IdRes.app_name);

        String moreInfoStr = context.getString(StringRes.consent_more_info);
        // These three spans go to highlightTextAndAddUrls together with moreInfoStr. The second
        // and third share the same target and event name and differ only in their label string.
        LinkSpan privacyMoreInfo = new LinkSpan(context.getString(StringRes.privacy_policy_link),
                "https://legal.appvestor.com/privacy-policy/", "optin_more_info_privacy");
        LinkSpan lineSeparator =
                new LinkSpan(context.getString(StringRes.eula_link_part),
                        "https://legal.appvestor.com/end-user-license-agreement/",
                        "optin_more_info_eula");
        LinkSpan eulaMoreInfo =
                new LinkSpan(context.getString(StringRes.eula_link),
                        "https://legal.appvestor.com/end-user-license-agreement/",
                        "optin_more_info_eula");

        SpannableStringBuilder bodySPB = OptinUtils
                .highlightTextAndAddUrls(context, null, moreInfoStr, true,
                        privacyMoreInfo, lineSeparator, eulaMoreInfo);

        TextView moreInfo = dialog.findViewById(IdRes.more_info);
        moreInfo.setText(bodySPB);
        // LinkMovementMethod makes the spans in the text respond to taps. Without it they would
        // show but not be clickable.
        moreInfo.setMovementMethod(LinkMovementMethod.getInstance());

        ImageView iconImg = dialog.findViewById(IdRes.app_icon);

        // If the package lookup fails, the icon view keeps what the layout gave it and the dialog
        // still shows.
        try {
            iconImg.setImageDrawable(context.getPackageManager().
                    getApplicationIcon(context.getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        appNameText.setText(OptinUtils.getAppName(context));


        Log.d(TAG, "showDialog: ");

        // The restored list is only checked for logging here, and nothing else in this method uses
        // it.
        ThirdPartyList thirdPartyList = ThirdPartyList.restoreListFromPref(context);

        if (thirdPartyList.getThirdPartyConsentLater() != null) {
            Log.d(TAG, "showDialog: show never");
        }

        OptinPrefs prefs = OptinPrefs.getInstance(context);

        // The stored value defaults to true, so only the first display flips it to false. Later
        // displays find it already false.
        if (prefs.isConsentUpdateShownFirst()) {
            prefs.setConsentUpdateShownFirst(false);
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Written to the default shared preferences, which is a different file from OptinPrefs'
        // own "optin_prefs" store. Readers of flow_key and accepted_key must open the same default
        // file.
        sharedPreferences.edit().putInt("flow_key", 1).apply();

        acceptBtn.setOnClickListener(view -> acceptDialog(prefs, context,
                sharedPreferences, dialogListener, dialog, view));

        dialog.setOnKeyListener((dialogInterface, keyCode, event) ->
                onBackKey(context, dialogListener, dialog, dialogInterface, keyCode, event));

        dialog.show();

        return dialog;
    }

    /**
     * Returns true for every key event, so no key reaches the dialog's default handling. Only the
     * back key logs an event, calls onLater and dismisses.
     */
    private static boolean onBackKey(Context context, DialogListener dialogListener,
                                     Dialog dialog,
                                     DialogInterface dialogInterface,
                                     int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventLogger.logEvent(context, "optin_consent_dialog_update_back");
            dialogListener.onLater();
            dialog.dismiss();
        }
        return true;
    }

    private static void acceptDialog(OptinPrefs prefs, Context context,
                                     SharedPreferences sharedPreferences,
                                     DialogListener dialogListener,
                                     Dialog dialog, View view) {

        // Both checks read the same preference key, and readAndMarkFlag runs only when the first
        // check finds it false. On the first accept the key is false, readAndMarkFlag returns
        // false and stores true, and the event is logged. On later accepts the first check already
        // stops it.
        if (!prefs.isConsentUpdateAcceptedFirst() &&
                !prefs.readAndMarkFlag("optin_consent_dialog_update_accepted_first")) {
            EventLogger.logEvent(context,"optin_consent_dialog_update_accepted_first");
        }

        // Makes the flag true on every accept, whether or not readAndMarkFlag ran above.
        prefs.setConsentUpdateAcceptedFirst(true);
        EventLogger.logEvent(context, "optin_consent_dialog_update_accepted");
        sharedPreferences.edit().putBoolean("accepted_key", true).apply();

        // The listener is told before the dialog is dismissed.
        dialogListener.onAccepted();
        dialog.dismiss();
    }

    public interface DialogListener {
        void onAccepted();

        void onLater();
    }

}
