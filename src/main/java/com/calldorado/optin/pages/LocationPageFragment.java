/*
 * Shows the location step of the opt-in flow, requests location permissions and reacts to the
 * answer. setupViews reads OptinPrefs into settings and the default SharedPreferences into prefs,
 * wires the button, fills the views and makes the marker in the description clickable. The button
 * calls requestLocationPermissions, which records consent and asks for a permission set chosen by
 * API level, EU opt-in and the CPRA limit setting. onRequestPermissionsResult logs the outcome,
 * may ask for background location in a second request, and otherwise moves to the next page.
 * settings and prefs are only set in setupViews, so the request and color paths need that call
 * first.
 */
package com.calldorado.optin.pages;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.calldorado.optin.ActivityState;
import com.calldorado.optin.DrawableRes;
import com.calldorado.optin.EventLogger;
import com.calldorado.optin.LayoutRes;
import com.calldorado.optin.OptinActivity;
import com.calldorado.optin.OptinCallback;
import com.calldorado.optin.OptinPrefs;
import com.calldorado.optin.OptinUtils;
import com.calldorado.optin.StringRes;
import com.calldorado.optin.databinding.CpraLimitDataBinding;
import com.calldorado.optin.model.LinkSpan;

public class LocationPageFragment extends OptinPage {

    /**
     * Used as the log tag and as the tag passed to finishWithResult.
     */
    public static final String logTag = "l";
    private CpraLimitDataBinding binding;
    /**
     * Set only when a tapped link equals linkText; within this class it is read back only by
     * isLinkClicked.
     */
    private boolean linkClicked;
    /**
     * Stays empty until parseLinkText finds text between two markers.
     */
    private String linkText = "";
    private SharedPreferences prefs;
    private OptinPrefs settings;

    /**
     * Takes the text between the first two ### markers of the location message. For example 'See
     * ###our partners### here' is cut to 'our partners### here' after the first marker, then to
     * 'our partners'. With fewer than two markers linkText keeps its previous value.
     */
    private void parseLinkText() {
        String str = getString(StringRes.location_message);
        if (str.indexOf("###") != -1) {
            str = str.substring(str.indexOf("###") + 3);
            if (str.indexOf("###") != -1) {
                linkText = str.substring(0, str.indexOf("###"));
            }
        }
    }

    private void onButtonClick(View view) {
        requestLocationPermissions();
    }

    private void onLinkClick(String url) {
        if (url.equals(linkText)) {
            setLinkClicked(true);
        }
    }

    /**
     * The animate flag is only logged. The location-requested flag is cleared after showNextPage
     * has been asked for.
     */
    private void moveNext(boolean animate) {
        Log.d(logTag, "moveNext() animate = " + animate);
        dirty = true;
        getOptinActivity().showNextPage();
        getManager().setLocationRequested(false);
    }

    public static LocationPageFragment newInstance() {
        Bundle args = new Bundle();
        LocationPageFragment fragment = new LocationPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Records location consent and acceptance before the system dialog appears. The permission set
     * depends on the SDK level, EU opt-in, whether background location is declared and the CPRA
     * limit setting.
     */
    private void requestLocationPermissions() {
        getManager().setLocationConsentGiven(true);
        OptinCallback optinCallback = ActivityState.optinCallback;
        if (optinCallback != null) {
            optinCallback.onScreenAccepted(OptinCallback.ScreenType.LOCATION_SCREEN);
        }
        loaded = true;

        int sdkVersion = Build.VERSION.SDK_INT;
        String[] permissions;
        // Android 10
        if (sdkVersion >= 29 && !OptinUtils.isEuOptinEnabled() && sdkVersion < 30) {
            if (OptinUtils.hasPermission(getOptinActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                if (!settings.isCpraLimitUseEnabled()) {
                    // If Cpra is Disabled, location permission should be asked along with fine location
                    permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};
                } else {
                    // If Cpra is enabled, location permission should be asked together with coarse location
                    permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};
                }
            } else {
                if (!settings.isCpraLimitUseEnabled()) {
                    permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                } else {
                    permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
                }
            }

        } else {
            if (!settings.isCpraLimitUseEnabled()) {

                permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
            } else {
                permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
            }
        }

        // Request code 2802 is the one onRequestPermissionsResult handles. The call returns before
        // the user answers, so the check below sees the permission state from before the dialog.
        requestPermissions(permissions, 2802);
        if (isConsentGiven()) {
            getOptinActivity().sendFirstStat("optin_cta_location_first");
        }
        logEvent("optin_notification_location_requested");
        if (ContextCompat.checkSelfPermission(getOptinActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            EventLogger.log(getOptinActivity(), "optin_permission_location_requested");
        }
        // Written to the default preferences stored in setupViews, which must have run for prefs
        // to be set.
        prefs.edit().putBoolean("accepted_key", true).apply();
    }

    private void setPageImage() {
        binding.image.setImageResource(DrawableRes.optin_location);
    }

    public void setLinkClicked(boolean linkClicked) {
        this.linkClicked = linkClicked;
    }

    /**
     * Builds a LinkSpan for the ### marker with a fixed policy URL and passes the current
     * description, already reordered by applyColors, through OptinUtils.highlightTextAndAddUrls
     * with onLinkClick as the tap handler. LinkMovementMethod is what lets the clickable spans
     * receive taps.
     */
    private void setupPartnersLink() {
        LinkSpan span = new LinkSpan("###", "https://legal.optin.example/privacy-policy#transfer-of-data", null);

        binding.description.setText(
                OptinUtils.highlightTextAndAddUrls(
                        getOptinActivity(),
                        url -> {
                            onLinkClick(url);
                        },
                        binding.description.getText().toString(),
                        false,
                        span));
        binding.description.setMovementMethod(
                LinkMovementMethod.getInstance()
        );
        Log.d(logTag, "setPartnersLink: success");
    }

    private void bindTexts() {
        binding.title.setText(getString(StringRes.location_title));
        binding.button.setText(getString(StringRes.location_button));
        binding.description.setText(getString(StringRes.location_message));
        binding.header.setText(settings.getHeaderTextLocation());
    }

    private void setImageVisibility(int visibility) {
        binding.image.setVisibility(visibility);

    }

    public boolean isLinkClicked() {
        return linkClicked;
    }

    @Override
    public boolean isActivityReady(OptinActivity optinActivity) {
        return LocationPermissionHelper.shouldShowLocationPage(optinActivity);
    }

    public void applyColors() {
        // Requires settings from setupViews; an empty header color list throws at get(0).
        binding.header.setTextColor(settings.getHeaderColors().get(0));
        int textColor = settings.getBodyTextColorMain();
        binding.title.setTextColor(textColor);
        binding.description.setTextColor(textColor);
        binding.button.setTextColor(settings.getCtaTextColor());

        binding.title.setText(settings.getLocationPermissionTitle());
        String txt = binding.description.getText().toString();
        // Swaps the first two blank-line-separated paragraphs, and parts after the second are
        // dropped. For example paragraphs A, B and C become B followed by A, while text with no
        // blank line is set back unchanged.
        String[] split = txt.split("\n\n");
        if (split.length > 1) {
            Log.d(logTag, "setupForCustomViews: " + split[1] + "\n\n" + split[0]);
            binding.description.setText(split[1] + "\n\n" + split[0]);
        } else {
            binding.description.setText(txt);
        }

        binding.button.setText(settings.getLocationCtaText());
        binding.header.setText(settings.getHeaderTextLocation());

    }

    @Override
    public boolean isSkippable() {
        // Back is never treated as skipping this page, and the query has no other effect.
        return false;
    }

    @Override
    public String getPageName() {
        return "LocationPage";
    }

    @Override
    protected void bindViews(Object o) {
        if (o instanceof CpraLimitDataBinding) {
            binding = (CpraLimitDataBinding) o;
        }
    }

    @Override
    protected void setupViews(View view) {
        // Without an attached activity nothing is set up, leaving settings and prefs null.
        if (getOptinActivity() == null) {
            return;
        }
        Log.d(logTag, "layoutReady: ");
        EventLogger.log(getOptinActivity(), "optin_screen_location_shown");
        logEvent("optin_notification_location_shown");
        showMessage("optin_notification_location_shown_first");
        settings = OptinPrefs.getInstance(getContext());
        // On API 29 and later, a location grant stored by an earlier answer is logged as an
        // allow-once event when the page shows again.
        if (Build.VERSION.SDK_INT >= 29 && settings.isLocationPermissionGiven()) {
            EventLogger.log(getOptinActivity(), "optin_permission_location_allowonce");
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(getOptinActivity());
        // Resets the flow_key preference to 0 each time the page is set up.
        prefs.edit().putInt("flow_key", 0).apply();
        binding.button.setOnClickListener(
                view1 -> {
                    onButtonClick(view1);
                });
        getManager().setLocationScreenShown(true);
        setImageVisibility(View.VISIBLE);
        // Order matters: bindTexts writes resource strings, applyColors then applies OptinPrefs
        // texts and reorders the description, setupPartnersLink wraps the result, and
        // parseLinkText reads the marker text that later link taps are compared with.
        bindTexts();
        setPageImage();
        applyColors();
        setupPartnersLink();
        parseLinkText();
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.optin_page;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(logTag, "onActivityResult: ");
        // Only this request code finishes the activity with RESULT_OK; any other result is just
        // logged.
        if (requestCode == 59731) {
            Log.d(logTag, "requestCode for Autostart = 59731");
            getOptinActivity().finishWithResult(OptinActivity.ExitReason.BY_PAGE, Activity.RESULT_OK, logTag);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Clears the loaded flag that requestLocationPermissions set.
        loaded = false;
        if (getOptinActivity() == null) {
            return;
        }
        switch (requestCode) {
            case 2802: {
                // Each returned permission is handled on its own; fine location has no branch, so
                // its result only leads on to moveNext.
                for (String permission: permissions) {
                    // Background results are read only when EU opt-in is off; otherwise they fall
                    // to the coarse check, which they do not match.
                    if (Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(permission) && !OptinUtils.isEuOptinEnabled()) {
                        if (ContextCompat.checkSelfPermission(getOptinActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
                            EventLogger.log(getOptinActivity(), "optin_permission_background_accepted");
                            logEvent("optin_permission_background_accepted");
                            showMessage("optin_permission_background_accepted_first");
                            EventLogger.log(getOptinActivity(), "optin_permission_location_allthetime");
                            if (isConsentGiven()) {
                                Log.d(logTag, "onRequestPermissionsResult: location first");
                                getOptinActivity().sendFirstStat("optin_permission_background_accepted_first");
                                getOptinActivity().logEvent("optin_permission_background_accepted_first");
                            }
                        } else {
                            EventLogger.log(getOptinActivity(), "optin_permission_location_onlywhileusing");
                        }
                    } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equalsIgnoreCase(permission)) {
                        if (ContextCompat.checkSelfPermission(getOptinActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
                            // The grant is stored on API 29 and later, where setupViews reads it
                            // on the next showing.
                            if (Build.VERSION.SDK_INT >= 29 && getContext() != null) {
                                settings.setLocationPermissionGiven(true);
                            }
                            Log.d(logTag, "onRequestPermissionsResult: StatConstants.optin_web_location_accept");
                            EventLogger.log(getOptinActivity(), "optin_permission_location_accepted");
                            OptinUtils.sendFirebaseEvent(getOptinActivity(), "cdo_location_accepted", "location permission accepted in optin");
                            // reportState gets 0 here, 1 on a denial that can still be asked again
                            // and 2 otherwise.
                            reportState(Manifest.permission.READ_PHONE_STATE, 0);
                            logEvent("optin_notification_location_accepted");
                            showMessage("optin_notification_location_accepted_first");
                            if (isConsentGiven()) {
                                Log.d(logTag, "onRequestPermissionsResult: StatConstants.first_location_accept");
                                getOptinActivity().sendFirstStat("optin_permission_location_accepted_first");
                                getOptinActivity().logEvent("optin_permission_location_accepted_first");
                            }
                            // On API 30 and later background location is asked for separately.
                            // When it is declared, not yet granted and EU opt-in is off, a second
                            // request with the same code is made and the return skips moveNext, so
                            // the page advances only when that second result comes in.
                            if (Build.VERSION.SDK_INT >= 30 && OptinUtils.hasPermission(getOptinActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                                    && ContextCompat.checkSelfPermission(getOptinActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED
                                    && !OptinUtils.isEuOptinEnabled()) {
                                String[] permissionBackground = new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION};
                                requestPermissions(permissionBackground, 2802);
                                return;
                            }
                        } else {
                            if (Build.VERSION.SDK_INT >= 29) {
                                settings.setLocationPermissionGiven(false);
                            }
                            Log.d(logTag, "onRequestPermissionsResult: StatConstants.optin_web_location_deny");
                            // After a denial, true means the system will still show the dialog
                            // again, so the dismissal is recorded and a back press is set; false
                            // is treated as never-ask.
                            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                EventLogger.log(getOptinActivity(), "optin_permission_location_denied");
                                logEvent("optin_notification_location_denied");
                                reportState(Manifest.permission.READ_PHONE_STATE, 1);
                                // The dismissal key is the class's simple name, an underscore and
                                // the coarse permission name.
                                getManager().setUserDismissed(LocationPageFragment.class.getSimpleName() + "_" + Manifest.permission.ACCESS_COARSE_LOCATION);
                                getOptinActivity().setBackPressed(true);
                            } else {
                                EventLogger.log(getOptinActivity(), "optin_permission_location_neverask");
                                logEvent("optin_notification_location_neverask");
                                reportState(Manifest.permission.READ_PHONE_STATE, 2);
                            }
                        }

                    }
                }
                break;
            }
            default: {
                // Unknown request codes are only logged and still move to the next page.
                Log.e(logTag, "How did you end up here!?");
            }
        }
        // Reached for every result except the background re-request, so the page advances after
        // each answer.
        moveNext(true);

    }
}
