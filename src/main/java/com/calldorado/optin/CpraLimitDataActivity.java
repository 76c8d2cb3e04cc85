/*
 * Shows a screen with a switch that turns limiting the use of sensitive data on or off, stores the
 * choice in OptinPrefs and announces it by broadcast. onCreate binds the layout, shows only the
 * switch layout, fills the privacy text and wires the switch. Turning the switch on opens a
 * confirmation dialog whose answer comes back through OptInChoiceListener; turning it off applies
 * the change at once. disableDataSell stores the value, logs events and calls broadcastLimitState.
 * The firstRun flag, set at most once in onCreate, decides whether the "first" variants of the
 * events are also logged.
 */
package com.calldorado.optin;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.calldorado.optin.databinding.CpraLimitDataBinding;

import java.util.List;

public class CpraLimitDataActivity extends FragmentActivity {

    /**
     * Assigned in onCreate by DataBindingUtil; every helper that touches views reads it, so they
     * may only run after that assignment.
     */
    CpraLimitDataBinding binding;

    /**
     * Asks the package manager for every receiver of the state-changed action and sends each one
     * its own explicit copy, addressed by package and class name. With three matching receivers,
     * three broadcasts go out, each carrying the same boolean extra. The single Intent object is
     * reused, so its extra and component are overwritten on each pass. Any exception is printed
     * and swallowed, so a failed lookup never interrupts the toggle flow that called it.
     */
    private void broadcastLimitState(boolean limitStateActive) {
        try {
            Intent implicitIntent = new Intent("optin.action.ccpa.STATE_CHANGED");
            List<ResolveInfo> resolveList = getPackageManager().queryBroadcastReceivers(implicitIntent, 0);

            for (ResolveInfo listEntry : resolveList) {
                ComponentName component = new ComponentName(listEntry.activityInfo.applicationInfo.packageName, listEntry.activityInfo.name);

                implicitIntent.putExtra("cpraLimitUseState", limitStateActive);
                implicitIntent.setComponent(component);
                sendBroadcast(implicitIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries the dialog's answer back to onCreate: ENABLED when the user presses Limit, CANCELLED
     * for Cancel or the back key.
     */
    interface OptInChoiceListener {

        enum Choice {
            CANCELLED, ENABLED
        }

        void onChoice(Choice choice);
    }

    /**
     * True only on the launch that first records the CPRA screen as shown.
     */
    private boolean firstRun = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.cpraLimitData);

        // All three conditions must hold: the app was not updated, the opt-in count is exactly 1,
        // and the screen has not been marked shown. Because the shown flag is stored right away,
        // later launches see it set and leave firstRun false.
        if (!OptinUtils.isAppUpdated(this) && OptinPrefs.getInstance(this).getOptinCount() == 1 &&
                !OptinPrefs.getInstance(this).isCpraActivityShown()) {

            OptinPrefs.getInstance(this).setCpraActivityShown();
            firstRun = true;
        }

        if (firstRun) {
            // The "first" event is logged only on the first run; the plain event is logged on
            // every launch.
            EventLogger.logEvent(this, "optin_cpra_limituse_pressed_first");
        }
        EventLogger.logEvent(this, "optin_cpra_limituse_pressed");
        binding = DataBindingUtil.setContentView(this, LayoutRes.cpraLimitData);
        binding.closeButton.setBackground(getResources().getDrawable(DrawableRes.closeBackground));
        showSwitchLayout();
        setupPrivacyText();
        ((TextView) binding.getRoot().findViewById(IdRes.titleText)).setText("Limit use of sensitive data");
        ((SwitchCompat) binding.getRoot().findViewById(IdRes.limitSwitch)).setChecked(OptinPrefs.getInstance(this).isCpraLimitUseEnabled());
        ((SwitchCompat) binding.getRoot().findViewById(IdRes.limitSwitch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Switching on stores nothing yet; the value is stored only once the dialog
                // returns a choice. Switching off stores false and broadcasts immediately.
                if (isChecked) {

                    // A stored flag keeps the toggled_first event to one per install, even if the
                    // switch is turned on several times during the first run.
                    if (firstRun && !OptinPrefs.getInstance(CpraLimitDataActivity.this).isCpraLimitUseToggled()) {
                        OptinPrefs.getInstance(CpraLimitDataActivity.this).setCpraLimitUseToggled();
                        EventLogger.logEvent(CpraLimitDataActivity.this, "optin_cpra_limituse_toggled_first");
                    }
                    EventLogger.logEvent(CpraLimitDataActivity.this, "optin_cpra_limituse_toggled");
                    showLimitDialog(new OptInChoiceListener() {
                        @Override
                        public void onChoice(Choice choice) {
                            switch (choice) {
                                // setChecked(false) changes the switch state, so it fires this
                                // same listener with isChecked false, which calls
                                // disableDataSell(false). The case then falls through and calls
                                // disableDataSell(false) again.
                                case CANCELLED:
                                    ((SwitchCompat) findViewById(IdRes.limitSwitch)).setChecked(false);
                                    // falls through: a cancelled choice is applied as false
                                case ENABLED:
                                    // The comparison yields true only on the ENABLED path, so a
                                    // cancel stores and broadcasts false.
                                    disableDataSell(choice == Choice.ENABLED);
                                    break;
                            }
                        }
                    });
                } else {
                    disableDataSell(false);
                }
            }
        });
        Intent intent = getIntent();
        intent.getAction();
        intent.getData();
        binding.closeButton.setOnClickListener(view1 -> closeActivity(view1));
    }

    /**
     * Stores the value, logs the enabled events only when it is true, then broadcasts in both
     * cases. Example: true on the first run with the enabled-first flag unset stores true, sets
     * that flag, logs both enabled events and broadcasts true. A later call with false only stores
     * and broadcasts false.
     */
    private void disableDataSell(boolean disableDataSell) {
        Log.d("CpraLimitDataActivity", "disableDataSell: " + disableDataSell);
        OptinPrefs.getInstance(this).setCpraLimitUseEnabled(disableDataSell);
        if (disableDataSell) {

            if (firstRun && !OptinPrefs.getInstance(CpraLimitDataActivity.this).isCpraLimitUseEnabledFirst()) {
                OptinPrefs.getInstance(CpraLimitDataActivity.this).setCpraLimitUseEnabledFirst();
                EventLogger.logEvent(CpraLimitDataActivity.this, "optin_cpra_limituse_enabled_first");
            }
            EventLogger.logEvent(CpraLimitDataActivity.this, "optin_cpra_limituse_enabled");
        }
        broadcastLimitState(disableDataSell);
    }

    private void closeActivity(View view) {
        this.finish();
    }

    /**
     * Fills the app name, the header and a body text in which one phrase is a tappable link.
     */
    private void setupPrivacyText() {
        binding.appNameText.setText(OptinUtils.getAppName(this));

        binding.bodyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        binding.headerText.setText("California Privacy Rights Act (CPRA)");

        SpannableString mySpannableString = new SpannableString("If you are a California resident, California Civil Code Section 1798.121, " +
                "of the CPRA, may permit you to ‘limit use of your sensitive personal information’ which are not necessary for the app performance. " +
                "Our Privacy Policy describes the limited circumstances in which we may use and share your information with third parties." +
                "\n\nYou do not need to limit the use of your sensitive data now - you can always do so from the settings in the app. " +
                "Also, in settings you can at any time delete any personal information in the app.");


        // Opens the privacy policy address with ACTION_VIEW. updateDrawState keeps the link colour
        // set by super but removes the underline.
        ClickableSpan mClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://legal.example/privacy-policy/"));
                startActivity(i);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // Offsets 209 and 223 are absolute character indexes into the string above. Any edit
        // before or within that range moves the link onto other words. Offsets beyond the string
        // length make setSpan throw.
        mySpannableString.setSpan(mClickableSpan, 209, 223, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.bodyText.setText(mySpannableString);
        // Without LinkMovementMethod the span never receives taps; the transparent highlight hides
        // the colour flash on press.
        binding.bodyText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.bodyText.setHighlightColor(Color.TRANSPARENT);
    }

    private void showSwitchLayout() {
        // Hides the page content and footer so that only the switch layout and the app name show.
        binding.pageContent.setVisibility(View.GONE);
        binding.pageFooter.setVisibility(View.GONE);
        binding.switchLayout.setVisibility(View.VISIBLE);
        binding.appNameText.setBackground(null);
    }

    /**
     * Builds the confirmation dialog. Touches outside it do not dismiss it. Its width is the
     * screen width minus the pixel size of 48dp, its height wraps its content, and its background
     * is transparent.
     */
    private void showLimitDialog(OptInChoiceListener listener) {
        final Dialog dialog = new Dialog(this, ResourceIds.styleId);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View screen = inflater.inflate(LayoutRes.cpraLimitDialog, null);
        dialog.setContentView(screen);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(
                    OptinUtils.getScreenWidth(this) - OptinUtils.dpToPx(this, 48),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        Button limitButton = dialog.findViewById(IdRes.limitButton);
        // A null transformation method removes the theme's all-caps styling, so the labels show
        // exactly as set below.
        limitButton.setTransformationMethod(null);
        Button cancelButton = dialog.findViewById(IdRes.cancelButton);
        cancelButton.setTransformationMethod(null);
        TextView messageText = dialog.findViewById(IdRes.messageText);
        AppCompatImageView closeIcon = dialog.findViewById(IdRes.closeIcon);
        closeIcon.setImageDrawable(OptinUtils.tintDrawable(closeIcon.getDrawable(),
                this.getResources().getColor(ColorRes.iconColor)));
        cancelButton.setVisibility(View.VISIBLE);
        messageText.setText("By limiting use of sensitive data you are restricting some of the apps free services and content.");
        limitButton.setText("Limit");
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        limitButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        cancelButton.setText("Cancel");
        // Both handlers report the choice to the listener before dismissing the dialog.
        limitButton.setOnClickListener((v) -> onLimitConfirmed(listener, dialog, v));
        cancelButton.setOnClickListener((v) -> onLimitCancelled(listener, dialog, v));
        // Returns true for every key, so the dialog consumes all key events. Only the back key
        // reports CANCELLED and dismisses.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        listener.onChoice(OptInChoiceListener.Choice.CANCELLED);
                        dialog.dismiss();
                        break;
                }
                return true;
            }
        });
        dialog.show();
    }

    /**
     * Static, so the click lambdas hold only the listener and the dialog and not the activity
     * itself.
     */
    private static void onLimitConfirmed(OptInChoiceListener listener, Dialog dialog, View view) {
        listener.onChoice(OptInChoiceListener.Choice.ENABLED);
        dialog.dismiss();
    }

    private static void onLimitCancelled(OptInChoiceListener listener, Dialog dialog, View view) {
        listener.onChoice(OptInChoiceListener.Choice.CANCELLED);
        dialog.dismiss();
    }

    /**
     * Reads the switch after super.onBackPressed has run, stores its state and sends a separate
     * implicit broadcast under a different action name. FLAG_INCLUDE_STOPPED_PACKAGES also
     * delivers it to apps in the stopped state, which implicit broadcasts skip by default. The
     * explicit per-receiver sending done by broadcastLimitState is not used here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        boolean newValue =((SwitchCompat) binding.getRoot().findViewById(IdRes.limitSwitch)).isChecked();
        OptinPrefs.getInstance(this).setCpraLimitUseEnabled(newValue);
        Intent intent = new Intent("ccpaOptinCalldorado");
        intent.putExtra("cpraLimitUseState", newValue);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        sendBroadcast(intent);
    }
}
