/*
 * Runs the opt-in page that asks for the draw-over-other-apps permission. A button click records
 * the request and opens the system overlay settings screen with request code 2803. It also posts a
 * delayed launch of a guide activity and starts a background thread that polls the permission.
 * When polling sees the grant, the thread brings OptinActivity back to the front. When the
 * settings screen returns, polling is stopped, the outcome is logged once, and the activity moves
 * on unless the overlay is forced and still missing. The pollingActive flag is shared by the
 * polling thread, the delayed guide launch and the result handler.
 */
package com.calldorado.optin.pages;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.core.text.HtmlCompat;

import com.calldorado.optin.ActivityState;
import com.calldorado.optin.DrawableRes;
import com.calldorado.optin.EventLogger;
import com.calldorado.optin.LayoutRes;
import com.calldorado.optin.OptinActivity;
import com.calldorado.optin.OptinCallback;
import com.calldorado.optin.OptinPrefs;
import com.calldorado.optin.OptinUtils;
import com.calldorado.optin.OverlayGuideActivity;
import com.calldorado.optin.StringRes;
import com.calldorado.optin.databinding.CpraLimitDataBinding;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;

public class OverlayPermissionFragment extends OptinPage {
    public static final String TAG = "o";

    /**
     * Set on the button click and read through hasRequestedOverlay; it lives only in this fragment
     * instance, not in preferences.
     */
    private boolean overlayRequested;
    private CpraLimitDataBinding binding;
    /**
     * Cleared only by onActivityResult while the polling thread is alive; once it is false, both
     * the polling loop and the delayed guide launch stop acting.
     */
    private boolean pollingActive = true;
    Thread permissionThread;
    /**
     * Guards handleOverlayResult so that accept or deny events are logged at most once per
     * fragment instance.
     */
    boolean overlayResultHandled = false;

    @Override
    public String getPageName() {
        return "OverlayPage";
    }

    @Override
    public boolean isSkippable() {
        // The page is never skippable; when the overlay is forced, merely asking finishes this
        // activity and those below it in the task with the same affinity.
        if (OptinPrefs.getInstance(getOptinActivity()).isForcedOverlay()) {
            getOptinActivity().finishAffinity();
        }
        return false;
    }

    @Override
    public boolean isActivityReady(OptinActivity activity) {
        return OverlayPermissionChecker.shouldShowOverlayPage(activity);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.OVERLAY_PAGE;
    }

    @Override
    protected void bindViews(Object binding) {
        // Keeps the binding only when it is a CpraLimitDataBinding, the type that every view
        // method below reads through.
        if (binding instanceof CpraLimitDataBinding) {
            this.binding = (CpraLimitDataBinding) binding;
        }
    }

    @Override
    protected void setupViews(View view) {
        Log.d(TAG, "layoutReady: ");
        if (getOptinActivity() != null) EventLogger.log(getOptinActivity(), "optin_screen_overlay_shown");
        binding.button.setOnClickListener(this::onRequestClicked);
        setIllustrationVisibility(View.VISIBLE);
        // setTexts runs before applyThemeStyle, so the title, button and header texts from
        // preferences replace the string-resource ones.
        setTexts();
        setIllustration();
        applyThemeStyle();
        logEvent("optin_notification_overlay_shown");
        showMessage("optin_notification_overlay_shown_first");
        // Above Q, that is API 30 and later, the ask is also logged as optin_a11_asked with the
        // stored A11 strategy name.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            Bundle bundle = new Bundle();
            bundle.putString("strategy", OptinPrefs.getInstance(getContext()).getOverlayA11StrategyName());
            FirebaseAnalytics.getInstance(getContext()).logEvent("optin_a11_asked", bundle);
            if (getOptinActivity() != null) EventLogger.log(getOptinActivity(), "optin_a11_asked");
        }
    }

    private void onRequestClicked(View view) {
        startOverlayRequest();
    }

    public static OverlayPermissionFragment newInstance() {
        // Creates the page with an empty argument bundle.
        Bundle bundle = new Bundle();
        OverlayPermissionFragment overlayPageFragment = new OverlayPermissionFragment();
        overlayPageFragment.setArguments(bundle);
        return overlayPageFragment;
    }

    private void startOverlayRequest() {
        overlayRequested = true;
        if (ActivityState.callback != null) {
            ActivityState.callback.onScreenShown(OptinCallback.ScreenType.OVERLAY_SCREEN);
        }
        // The button is disabled before the settings screen opens, so repeated taps do not start
        // extra requests or polling threads while it is disabled; onResume enables it again.
        binding.button.setEnabled(false);
        requestOverlayPermission();
        scheduleGuideLaunch();
        startPermissionPolling();
        logEvent("optin_notification_overlay_requested");
        // The first-time stats are sent only when consent has been given.
        if (isConsentGiven()) {
            getOptinActivity().sendFirstStat("optin_cta_overlay_first");
            getOptinActivity().logEvent("optin_cta_overlay_first");
        }
    }

    private void setIllustration() {
        binding.image.setImageResource(DrawableRes.OVERLAY_ILLUSTRATION);
    }

    private void setTexts() {
        binding.title.setText(getString(StringRes.OVERLAY_TITLE));
        binding.description.setText(getString(StringRes.OVERLAY_BODY));
        binding.button.setText(getString(StringRes.OVERLAY_BUTTON));
        binding.header.setText(OptinPrefs.getInstance(getContext()).getHeaderTextOverlay());
    }

    private void setIllustrationVisibility(int visibility) {
        binding.image.setVisibility(visibility);
    }

    private void scheduleGuideLaunch() {
        final Intent guideIntent = new Intent(getOptinActivity(), OverlayGuideActivity.class);
        // The no-argument Handler binds to the calling thread's looper, here the main thread,
        // since this runs from the click listener.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delay comes from the manager; the guide opens only if the fragment is still
                // attached and a settings result has not stopped polling.
                if (!isAdded())
                    return;
                if (pollingActive) {
                    startActivity(guideIntent);
                }
            }
        }, getManager().getOverlayTutorialDelayMs());
    }

    // Polls until the overlay permission is granted, then brings the opt-in screen back to the front.
    private void startPermissionPolling() {
        try {
            pollingActive = true;
            permissionThread = new Thread() {
                public void run() {
                    // Checks up to 100 times at 200 ms intervals, about 20 seconds, and leaves
                    // early when the grant appears or polling is stopped.
                    int counter = 0;
                    while (
                            !Settings.canDrawOverlays(getOptinActivity()) &&
                                    pollingActive && counter < 100) {
                        counter++;

                        try {
                            Log.d(TAG, "run: still no permission");
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // A counter below 100 means the loop ended on a grant or a stop rather than a
                    // timeout, and pollingActive excludes the stop case.
                    if (pollingActive && counter < 100) {
                        // The fragment may have been detached during the wait, so the relaunch is
                        // skipped then.
                        if (getOptinActivity() == null || !isAdded()) return;
                        Intent i = new Intent(getOptinActivity(), OptinActivity.class);
                        i.putExtra("from_overlay", true);
                        // CLEAR_TOP removes activities stacked above an existing OptinActivity in
                        // its task, and the from_overlay extra marks that the return came from
                        // this page.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                }
            };
            permissionThread.start();
        } catch (Exception ignored) {

        }
    }


    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        Log.d(TAG, "onActivityResult: ");
        // 2803 is the request code passed in requestOverlayPermission.
        if (i == 2803) {
            if (permissionThread != null && permissionThread.isAlive()) {
                Log.d(TAG, "onActivityResult: ALIVE");
                // Stopping polling here keeps the thread from relaunching OptinActivity, and the
                // pending guide from opening, after the user has already returned.
                pollingActive = false;
            }
            handleOverlayResult();
            // Moves on when the overlay is not forced, or when it is forced but now granted; a
            // forced overlay that is still denied keeps the user on this page.
            if (!OptinPrefs.getInstance(getOptinActivity()).isForcedOverlay() || Settings.canDrawOverlays(getOptinActivity())) {
                getOptinActivity().showNextPage();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult requestCode = " + requestCode + ",\n" +
                "permissions = " + Arrays.toString(permissions) + ",\n" +
                "grantResults = " + Arrays.toString(grantResults));
    }


    public boolean hasRequestedOverlay() {
        return overlayRequested;
    }


    private void requestOverlayPermission() {
        Log.d(TAG, "checkOverlay: requestedOverlay");
        // Records the request through the manager before the settings screen opens.
        getManager().setOverlayRequested(true);
        EventLogger.log(getOptinActivity(), "optin_permission_overlay_requested");
        startActivityForResult(
                new Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getOptinActivity().getPackageName())),
                2803);
    }

    private void handleOverlayResult() {
        if (overlayResultHandled) return;
        overlayResultHandled = true;
        int sdkInt = Build.VERSION.SDK_INT;
        // The outcome is read from the live permission state, not from the activity result code.
        if (Settings.canDrawOverlays(getOptinActivity())) {
            Log.d(TAG, "onActivityResult: StatConstants.OVERLAY_PERMISSION_ACCEPT");
            EventLogger.log(getOptinActivity(), "optin_permission_overlay_accepted");
            logEvent("optin_notification_overlay_accepted");
            showMessage("optin_notification_overlay_accepted_first");
            if (isConsentGiven()) {
                Log.d(TAG, "onActivityResult: StatConstants.FIRST_OVERLAY_PERMISSION_ACCEPT");
                getOptinActivity().sendFirstStat("optin_permission_overlay_accepted_first");
                getOptinActivity().logEvent("optin_permission_overlay_accepted_first");
            }
            OptinUtils.sendFirebaseEvent(getOptinActivity(), "cdo_overlay_accepted", "overlay permission accepted in optin");
            // reportState gets 0 for a grant and 1 for a denial.
            reportState(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, 0);
            // sdkInt above 29 is the same API 30+ condition as the Q checks elsewhere in this
            // page.
            if (sdkInt > 29) {
                Bundle bundle = new Bundle();
                bundle.putString("strategy", OptinPrefs.getInstance(getContext()).getOverlayA11StrategyName());
                FirebaseAnalytics.getInstance(getContext()).logEvent("optin_a11_accepted", bundle);
                EventLogger.log(getOptinActivity(), "optin_a11_accepted");
            }
        } else {
            Log.d(TAG, "onActivityResult: StatConstants.OVERLAY_PERMISSION_DENY");
            logEvent("optin_notification_overlay_denied");
            if (isConsentGiven()) {
                getOptinActivity().logEvent("optin_permission_overlay_denied_first");
            }
            EventLogger.log(getOptinActivity(), "optin_permission_overlay_denied");
            getOptinActivity().setBackPressed(true);
            reportState(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the button that startOverlayRequest disabled, so the user can retry after
        // returning.
        binding.button.setEnabled(true);
        Log.d(TAG, "onResume: ");
    }

    public void applyThemeStyle() {
        // The header colour is the first entry of the stored header colour list, so that list must
        // not be empty.
        binding.header.setTextColor(OptinPrefs.getInstance(getContext()).getHeaderColors().get(0));
        binding.title.setTextColor(OptinPrefs.getInstance(getContext()).getBodyTextColorMain());
        binding.description.setTextColor(OptinPrefs.getInstance(getContext()).getBodyTextColorMain());
        binding.button.setTextColor(OptinPrefs.getInstance(getContext()).getCtaTextColor());

        binding.title.setText(OptinPrefs.getInstance(getContext()).getOverlayPermissionTitle());
        binding.button.setText(OptinPrefs.getInstance(getContext()).getOverlayCtaText());
        binding.header.setText(OptinPrefs.getInstance(getContext()).getHeaderTextOverlay());

        // From API 30 the description is rebuilt from HTML, using the A11 body when the stored
        // strategy equals 3; any failure leaves the description that setTexts set.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            try {
                String text = getString(StringRes.OVERLAY_BODY);
                if (OptinPrefs.getInstance(getOptinActivity()).getOptinOverlayA11Strategy() == 3) {
                    text = (getString(StringRes.OVERLAY_BODY_A11));
                }
                binding.description.setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY));
            } catch (Exception ex) {
            }

        }

    }
}
