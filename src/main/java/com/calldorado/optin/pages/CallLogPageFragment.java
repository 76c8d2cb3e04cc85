/*
 * Shows the call log step of the opt-in flow on the shared page layout, with texts and colors
 * taken from OptinPrefs. setupViews wires the button, fills the views and shows the image.
 * bindViews must first have stored a matching binding, since every view method dereferences it.
 * Pressing the button or querying isSkippable runs finishStep, which hides the image, notifies the
 * model if one is set and hands the page back to the activity through attachPage.
 */
package com.calldorado.optin.pages;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.calldorado.optin.DrawableRes;
import com.calldorado.optin.LayoutRes;
import com.calldorado.optin.OptinActivity;
import com.calldorado.optin.OptinPrefs;
import com.calldorado.optin.OptinUtils;
import com.calldorado.optin.StringRes;
import com.calldorado.optin.databinding.CpraLimitDataBinding;

/**
 * Call log page. isActivityReady always returns true, and both the button and back run the same
 * finishing step.
 */
public class CallLogPageFragment extends ConfigurablePage {

    /**
     * Serves both as the log tag and as the name getPageName reports.
     */
    public static final String logTag = "i";
    private CpraLimitDataBinding binding;

    public static CallLogPageFragment newInstance() {
        Bundle args = new Bundle();
        CallLogPageFragment fragment = new CallLogPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the image is hidden here; the texts and button stay visible, and setupViews makes the
     * image visible again.
     */
    private void finishStep() {
        setImageVisibility(View.INVISIBLE);
        if (model != null) {
            model.onOverlayAction();
        }
        getOptinActivity().attachPage(this);
    }

    private void onButtonClick(View view) {
        finishStep();
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.optin_page;
    }

    private void setPageImage() {
        binding.image.setImageResource(DrawableRes.optin_call_log);
    }

    private void bindTexts() {
        binding.title.setText(getString(StringRes.call_log_title));
        binding.description.setText(getString(StringRes.call_log_message));
        binding.header.setText(OptinPrefs.getInstance(getContext()).getHeaderTextPhone());
    }

    private void setImageVisibility(int visibility) {
        binding.image.setVisibility(visibility);

    }

    @Override
    public boolean isActivityReady(OptinActivity optinActivity) {
        return true;
    }

    public void applyColors() {
        OptinPrefs optinPrefs = OptinPrefs.getInstance(getContext());
        // The header takes the first entry of the header color list, so an empty list throws at
        // get(0).
        binding.header.setTextColor(optinPrefs.getHeaderColors().get(0));
        int textColor = optinPrefs.getBodyTextColorMain();
        binding.title.setTextColor(textColor);
        binding.description.setTextColor(textColor);
        binding.button.setTextColor(optinPrefs.getCtaTextColor());

        // Because setupViews calls applyColors after bindTexts, these OptinPrefs values replace
        // the resource strings set there.
        binding.title.setText(optinPrefs.getPhonePermissionTitle());
        binding.description.setText(optinPrefs.getPhonePermissionBody());
        binding.button.setText(optinPrefs.getPhoneCtaText());
        binding.header.setText(optinPrefs.getHeaderTextPhone());
    }

    @Override
    public boolean isSkippable() {
        // Querying this has a side effect: it runs finishStep each time before reporting false.
        finishStep();
        return false;
    }

    @Override
    public String getPageName() {
        return logTag;
    }

    @Override
    protected void bindViews(Object o) {
        // Any other object leaves binding unchanged, so the later view methods need a matching
        // binding to have arrived first.
        if (o instanceof CpraLimitDataBinding) {
            binding = (CpraLimitDataBinding) o;
        }
    }

    @Override
    protected void setupViews(View view) {
        Log.d(logTag, "layoutReady: ");
        binding.button.setOnClickListener(
                view1 -> {
                    onButtonClick(view1);
                });
        // The title chosen here is replaced right after by bindTexts and then by applyColors, so
        // it is not what the page finally shows.
        if (OptinUtils.hasPermission(getOptinActivity(), Manifest.permission.READ_CALL_LOG)) {
            binding.title.setText(getString(StringRes.call_log_permission_title));
        }
        bindTexts();
        setPageImage();
        applyColors();
        setImageVisibility(View.VISIBLE);

    }
}
