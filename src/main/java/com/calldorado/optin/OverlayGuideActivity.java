/*
 * Shows a small bottom-anchored window that guides the user toward the overlay permission setting
 * by displaying the app's name and icon. On API levels above 29 with a positive overlay A11
 * strategy from OptinPrefs, it uses the A11 layout, and selectRightAnimation adjusts that layout
 * for strategies 1 to 3. Otherwise it uses the basic layout and closes itself after four seconds.
 * Any touch, back press or click on the root layout finishes it.
 */
package com.calldorado.optin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.transition.Explode;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * A helper activity that guides the user to the correct Overlay Permission menu
 */

public class OverlayGuideActivity extends AppCompatActivity {

    private Window window;
    private WindowManager.LayoutParams layoutParams;
    private ConstraintLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Init the window field
        window = getWindow();
        // These flags let the guide appear over a locked screen and keep the screen lit, while
        // FLAG_NOT_TOUCH_MODAL passes touches outside its bounds to the windows behind it.
        window.addFlags(
                // When the device is locked
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        // Let touches outside the window pass through
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        // Make sure the keyboard state is hidden until it is used
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setFinishOnTouchOutside(true);
        overridePendingTransition(AnimRes.guideEnter, 0);

        int sdkVersion = Build.VERSION.SDK_INT;

        // The Explode transitions are set on the window before super.onCreate and before any
        // content view is set.
        window.setEnterTransition(new Explode());
        window.setExitTransition(new Explode());
        super.onCreate(savedInstanceState);
        overridePendingTransition(AnimRes.guideEnter, 0);
        // For API 30 and up, display is reported to Firebase with the strategy name and to
        // EventLogger with the strategy number embedded in the event name.
        if (sdkVersion > 29) {
            Bundle bundle = new Bundle();
            bundle.putString("strategy", OptinPrefs.getInstance(this).getOverlayA11StrategyName());
            FirebaseAnalytics.getInstance(this).logEvent("optin_a11_displayed", bundle);
            EventLogger.log(getApplicationContext(), "optin" + OptinPrefs.getInstance(this).getOptinOverlayA11Strategy() + "_a11_displayed");
        }

        long optinOverlayA11Strategy = OptinPrefs.getInstance(this).getOptinOverlayA11Strategy();

        // A strategy of 0 or below, or an older API level, falls back to the basic guide.
        if (sdkVersion > 29 && optinOverlayA11Strategy > 0) {
            setContentView(LayoutRes.activityOverlayGuideA11);
            selectRightAnimation();
        } else {
            setContentView(LayoutRes.activityOverlayGuide);

            setAppIcon(findViewById(IdRes.guideAppIcon));
            setAppName(findViewById(IdRes.guideAppName));

            // The basic guide is dismissed after 4000 ms; any exception thrown by finish() is
            // ignored.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        finish();
                    } catch (Exception e) {
                        /* closed */
                    }
                }
            }, 4000);
        }


        // Anchors the window at the bottom, full width and as tall as its content, and lightly
        // dims the area behind it.
        layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.x = 1;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.dimAmount = 0.2f;
        window.setAttributes(layoutParams);

        rootLayout = findViewById(IdRes.rootLayout);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The exit animation is set here so closing the guide plays guideExit.
        overridePendingTransition(0, AnimRes.guideExit);
    }

    /**
     * Select the right accessibility animation based on what overlay A11 strategy the user is running
     */
    private void selectRightAnimation() {
        TextView dialogText = findViewById(IdRes.dialogText);
        TextView dialogText2 = findViewById(IdRes.appNameText);
        AppCompatImageView dialogIcon = findViewById(IdRes.dialogIcon);
        AppCompatImageView appIcon = findViewById(IdRes.appIcon);
        AppCompatImageView phoneImage = findViewById(IdRes.phoneImage);

        long a11Type = OptinPrefs.getInstance(this).getOptinOverlayA11Strategy();
        Log.d("OverlayGuideActivity", "selectRightAnimation: " + a11Type);

        // Strategy 1 fills in the icon and name and bolds the name in the text. Strategy 2 hides
        // the phone image and app row, shows the icon in the dialog and reveals the strategy-two
        // view. Strategy 3 swaps the text and phone image and copies the app name to the
        // clipboard. Other values leave the layout unchanged.
        switch ((int)a11Type) {
            case 1:
                setAppIcon(appIcon);
                setAppName(dialogText2);
                highlightAppName(dialogText);
                break;
            case 2:
                dialogText2.setVisibility(View.GONE);
                appIcon.setVisibility(View.GONE);
                phoneImage.setVisibility(View.GONE);

                dialogIcon.setVisibility(View.VISIBLE);
                setAppIcon(dialogIcon);

                dialogText.setGravity(Gravity.START);
                highlightAppName(dialogText);

                findViewById(IdRes.strategyTwoView).setVisibility(View.VISIBLE);
                break;
            case 3:
                setAppIcon(appIcon);
                setAppName(dialogText2);
                dialogText.setText(getString(StringRes.overlayGuideStrategyThreeText));

                phoneImage.setImageResource(DrawableRes.overlayGuidePhone);

                copyAppNameToClipboard();
        }
    }

    /**
     * The copy happens only when a clipboard service is returned; the clip is labelled "App name".
     */
    private void copyAppNameToClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("App name", OptinUtils.getAppName(this));
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * A missing package is only printed, and the image view keeps whatever drawable it had.
     */
    private void setAppIcon(AppCompatImageView appIcon) {
        try {
            appIcon.setImageDrawable(getPackageManager().getApplicationIcon(getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void setAppName(TextView dialogText) {
        dialogText.setText(OptinUtils.getAppName(this));
    }

    /**
     * Replaces every "app-name" in the guide text with the app name, then bolds the first
     * occurrence of that name. For the name "Foo" and the text "Find app-name", the result is
     * "Find Foo" with characters 5 to 8 in bold.
     */
    private void highlightAppName(TextView dialogText) {
        String appName = OptinUtils.getAppName(this);
        String baseText = getString(StringRes.overlayGuideText).replace("app-name", appName);

        int index = baseText.indexOf(appName);
        Spannable highlightText = new SpannableStringBuilder(baseText);

        highlightText.setSpan(
                new StyleSpan(Typeface.BOLD),
                index,
                index + appName.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        dialogText.setText(highlightText);
    }

    /**
     * Any touch dispatched to the window finishes the activity, and the event is still passed on
     * normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        finish();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Finishes explicitly before the default back handling runs.
        finish();
        super.onBackPressed();
    }
}
