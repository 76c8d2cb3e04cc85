/*
 * Shows the caller ID step of the opt-in flow on the shared page layout, using the contacts texts
 * and colors from OptinPrefs. setupViews wires the button, sets the inherited resumed flag, fills
 * texts, image and colors, then makes the content visible. It relies on bindViews having stored a
 * matching binding, because every view method dereferences it. The button and isSkippable both run
 * finishStep, which hides the content and reattaches the page through the activity.
 */
package com.calldorado.optin.pages;

import android.os.Bundle;
import android.view.View;

import com.calldorado.optin.DrawableRes;
import com.calldorado.optin.LayoutRes;
import com.calldorado.optin.OptinActivity;
import com.calldorado.optin.OptinPrefs;
import com.calldorado.optin.StringRes;
import com.calldorado.optin.databinding.CpraLimitDataBinding;

/**
 * Caller ID page. isActivityReady always returns true, and both the button and back run the same
 * finishing step.
 */
public class CallerIdPageFragment extends ConfigurablePage {

    /**
     * Used as the name getPageName reports; nothing in this class logs with it.
     */
    public static final String logTag = "g";
    private CpraLimitDataBinding binding;

    public static CallerIdPageFragment newInstance() {
        Bundle args = new Bundle();
        CallerIdPageFragment fragment = new CallerIdPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.optin_page;
    }

    /**
     * Hides the page content, notifies the model if one is set, then reattaches this page through
     * the activity. The views stay hidden until setupViews makes them visible again.
     */
    private void finishStep() {
        setViewsVisibility(View.INVISIBLE);
        if (model != null) {
            model.onOverlayAction();
        }
        getOptinActivity().attachPage(this);
    }

    private void onButtonClick(View view) {
        finishStep();
    }

    private void setPageImage() {
        binding.image.setImageResource(DrawableRes.optin_caller_id);
    }

    private void bindTexts() {
        binding.description.setText(getString(StringRes.caller_id_message));
        binding.title.setText(getString(StringRes.caller_id_title));
        binding.header.setText(OptinPrefs.getInstance(getContext()).getHeaderTextContacts());
    }

    /**
     * The header is left out, so it stays visible while the rest of the content is hidden.
     */
    private void setViewsVisibility(int visibility) {
        binding.image.setVisibility(visibility);
        binding.button.setVisibility(visibility);
        binding.description.setVisibility(visibility);
        binding.title.setVisibility(visibility);
    }

    @Override
    public boolean isActivityReady(OptinActivity optinActivity) {
        return true;
    }

    public void applyColors() {
        OptinPrefs optinPrefs = OptinPrefs.getInstance(getContext());
        // Takes the first header color, so an empty color list throws at get(0).
        binding.header.setTextColor(optinPrefs.getHeaderColors().get(0));
        int textColor = optinPrefs.getBodyTextColorMain();
        binding.title.setTextColor(textColor);
        binding.description.setTextColor(textColor);
        binding.button.setTextColor(optinPrefs.getCtaTextColor());

        // These run after bindTexts in setupViews, so the contacts texts from OptinPrefs are what
        // the page ends up showing.
        binding.title.setText(optinPrefs.getContactsPermissionTitle());
        binding.description.setText(optinPrefs.getContactsPermissionBody());
        binding.button.setText(optinPrefs.getContactsCtaText());
        binding.header.setText(optinPrefs.getHeaderTextContacts());
    }

    @Override
    public boolean isSkippable() {
        // Each query runs finishStep as a side effect and then reports false.
        finishStep();
        return false;
    }

    @Override
    public String getPageName() {
        return logTag;
    }

    @Override
    protected void bindViews(Object o) {
        // A binding of another type leaves the field as it was.
        if (o instanceof CpraLimitDataBinding) {
            binding = (CpraLimitDataBinding) o;
        }
    }

    @Override
    protected void setupViews(View view) {
        binding.button.setOnClickListener(
                view1 -> {
                    onButtonClick(view1);
                });

        // The page title set here is replaced by bindTexts and again by applyColors, which both
        // write the header text.
        binding.header.setText(getPageTitle());

        resumed = true;
        bindTexts();
        setPageImage();
        applyColors();
        setViewsVisibility(View.VISIBLE);
    }
}
