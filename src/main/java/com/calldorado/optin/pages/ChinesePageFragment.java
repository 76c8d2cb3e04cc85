/*
 * Shows the autostart step of the opt-in flow and sends the user to vendor autostart settings when
 * they continue. isActivityReady offers the page only while ChinesePageHelper reports it should be
 * shown. setupViews loads the OptinFlow instance into pageFlow, fills the views and logs that the
 * page was shown. Continuing reports acceptance to the callback, clears the cta-first preference,
 * opens autostart or fallback settings and moves to the next page. pageFlow is only assigned in
 * setupViews, so updateMessageText and advanceFlow need that call to have run first.
 */
package com.calldorado.optin.pages;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.calldorado.optin.ActivityState;
import com.calldorado.optin.DrawableRes;
import com.calldorado.optin.EventLogger;
import com.calldorado.optin.LayoutRes;
import com.calldorado.optin.OptinActivity;
import com.calldorado.optin.OptinCallback;
import com.calldorado.optin.OptinFlow;
import com.calldorado.optin.OptinPrefs;
import com.calldorado.optin.OptinUtils;
import com.calldorado.optin.StringRes;
import com.calldorado.optin.databinding.CpraLimitDataBinding;

public class ChinesePageFragment extends OptinPage {

    public static final String logTag = "d";
    private CpraLimitDataBinding binding;
    /**
     * Stays false until onChineseContinue runs; while false, isSkippable marks the activity as
     * back-pressed.
     */
    private boolean chineseAccepted = false;
    OptinFlow pageFlow;

    public static ChinesePageFragment newInstance() {
        Bundle args = new Bundle();
        ChinesePageFragment fragment = new ChinesePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clearing setChineseCtaFirst is what makes shouldShowChinesePage return false afterwards.
     * chineseAccepted changes how isSkippable behaves.
     */
    private void onChineseContinue() {
        // The callback is a shared static that may be unset, so it is checked before use.
        OptinCallback optinCallback = ActivityState.optinCallback;
        if (optinCallback != null) {
            optinCallback.onScreenAccepted(OptinCallback.ScreenType.CHINESE_SCREEN);
        }
        getManager().setChineseCtaFirst(false);
        loaded = true;
        chineseAccepted = true;
        EventLogger.log(getOptinActivity(), "optin_permission_battery_optimized_requested");
        advanceFlow();
        // The first-CTA statistic is sent only when isConsentGiven reports true.
        if (isConsentGiven()) {
            getOptinActivity().sendFirstStat("optin_cta_chinese_first");
        }
        logEvent("optin_notification_autostart_requested");
    }

    /**
     * Opens vendor autostart settings and falls back to the generic settings screen when that call
     * returns false, then advances the flow. getOptinActivity is passed to openAutostartSettings
     * before the null check below, which guards only showNextPage.
     */
    private void advanceFlow() {
        if (!pageFlow.openAutostartSettings(getOptinActivity())) {
            pageFlow.openFallbackSettings();
        }
        if (getOptinActivity() != null) {
            getOptinActivity().showNextPage();
        }
    }

    private void onContinueClick(View view) {
        onChineseContinue();
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.optin_page;
    }

    private void setPageImage() {
        binding.image.setImageResource(DrawableRes.optin_autostart);
    }

    private void bindTexts() {
        binding.title.setText(getString(StringRes.autostart_title));
        binding.description.setText(getString(StringRes.autostart_message));
        binding.button.setText(getString(StringRes.autostart_button));
        binding.header.setText(OptinPrefs.getInstance(getContext()).getHeaderTextChinese());
    }

    private void updateMessageText() {
        // Starts empty, so a device that matches none of the three vendor checks gets an empty
        // description.
        String desc = "";
        if (pageFlow.isPrimaryVendor()) {
            binding.title.setText(getString(StringRes.autostart_title));
            String last = getString(StringRes.autostart_footer);
            // Chooses the message for API 24 and later, else the legacy message; for example a
            // primary vendor on API 23 gets the legacy message, a blank line and the footer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                desc = getString(StringRes.autostart_message) + "\n\n" + last;
            } else {
                desc = getString(StringRes.autostart_message_legacy) + "\n\n" + last;
            }
        } else if (pageFlow.isSecondaryVendor()) {
            binding.title.setText(getString(StringRes.autostart_title_secondary));
            desc = getString(StringRes.autostart_message_secondary) + "\n\n" + getString(StringRes.autostart_footer);
        } else if (pageFlow.isOtherVendor()) {
            binding.title.setText(getString(StringRes.autostart_title_other));
            desc = getString(StringRes.autostart_message_other) + "\n\n" + getString(StringRes.autostart_footer);
        }
        binding.description.setText(desc);
    }

    private void setImageVisibility(int visibility) {
        binding.image.setVisibility(visibility);

    }

    @Override
    public boolean isActivityReady(OptinActivity optinActivity) {
        return ChinesePageHelper.shouldShowChinesePage(optinActivity);
    }

    public void applyColors() {
        OptinPrefs optinPrefs = OptinPrefs.getInstance(getContext());
        binding.header.setTextColor(optinPrefs.getHeaderColors().get(0));
        int textColor = optinPrefs.getBodyTextColorMain();
        binding.title.setTextColor(textColor);
        binding.description.setTextColor(textColor);
        binding.button.setTextColor(optinPrefs.getCtaTextColor());

        binding.title.setText(optinPrefs.getChinesePermissionTitle());
        binding.description.setText(optinPrefs.getChinesePermissionBody());
        binding.button.setText(optinPrefs.getChineseCtaText());
        binding.header.setText(optinPrefs.getHeaderTextChinese());
    }

    @Override
    public boolean isSkippable() {
        // Always reports false; before acceptance it also records a back press on the activity.
        if (!chineseAccepted) {
            getOptinActivity().setBackPressed(true);
        }
        return false;
    }

    @Override
    public String getPageName() {
        // Returns a fixed name rather than logTag, unlike the other pages' getPageName.
        return "ChinesePage";
    }

    @Override
    protected void bindViews(Object o) {
        if (o instanceof CpraLimitDataBinding) {
            binding = (CpraLimitDataBinding) o;
        }
    }

    @Override
    protected void setupViews(View view) {
        Log.d(logTag, "layoutReady: ");
        // The first-open event is logged only while opt-in is still pending.
        if (OptinUtils.isOptinPending(getOptinActivity())) {
            EventLogger.log(getOptinActivity(), "first_open_autorun");
        }
        binding.button.setOnClickListener(
                view1 -> {
                    onContinueClick(view1);
                });
        pageFlow = OptinFlow.getInstance(getOptinActivity());
        // Runs after pageFlow is assigned; its title and description are then rewritten by
        // bindTexts and again by applyColors, whose OptinPrefs texts are what remain.
        updateMessageText();
        setPageImage();
        bindTexts();
        applyColors();
        setImageVisibility(View.VISIBLE);
        logEvent("optin_notification_autostart_shown");
        showMessage("optin_notification_autostart_shown_first");
    }
}
