/*
 * Base fragment for one opt-in page: it inflates a data-binding layout once, hands it to the
 * subclass, and then styles the shared progress bar, image and background from OptinPrefs. The
 * host calls setActivity and setProgress before the view is created; onCreateView fills the
 * binding field, and onViewCreated reads it. The visibility callbacks set the shared flags that
 * subclasses read, and the rest are helpers that check the activity is present and came from a
 * notification before logging or sending stats.
 */
package com.calldorado.optin.pages;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.calldorado.optin.ActivityState;
import com.calldorado.optin.DrawableRes;
import com.calldorado.optin.EventLogger;
import com.calldorado.optin.OptinActivity;
import com.calldorado.optin.OptinListener;
import com.calldorado.optin.OptinPrefs;
import com.calldorado.optin.OptinUtils;
import com.calldorado.optin.databinding.CpraLimitDataBinding;
import com.calldorado.optin.databinding.PageLayoutBinding;
import com.calldorado.optin.progressbar.StateProgressBar;

public abstract class OptinPage extends Fragment {

    private static final String TAG = "b";
    /**
     * Sentinel for "not set"; onCreateView compares getLayoutId against the same -1 literal.
     */
    protected final int unsetValue = -1;
    protected boolean loaded = false;
    protected boolean resumed = false;
    /**
     * This class only ever sets it to true, from onHiddenChanged or setMenuVisibility; it never
     * clears it.
     */
    protected boolean visible = false;
    protected boolean menuVisible = false;
    protected boolean dirty = false;
    private OptinActivity activity;
    @Nullable
    private Object binding;
    private int currentStep = 0;
    private int totalSteps = 0;

    protected OptinActivity getOptinActivity() {
        return activity;
    }

    protected OptinPrefs getManager() {
        return OptinPrefs.getInstance(getOptinActivity());
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public boolean isLoaded() {
        return loaded;
    }

    protected abstract void bindViews(@NonNull Object rootView);

    protected abstract void setupViews(@NonNull View rootView);

    /**
     * Override for custom title for the page.
     *
     * @return The title to display.
     */
    protected String getPageTitle() {
        return OptinUtils.getOptinMessage(activity);
    }

    /**
     * stateOrdinal indexes PageState.values() directly, so it must lie between zero and the count
     * minus one, or the array access throws; nothing is reported when no listener is set.
     */
    protected void reportState(String name, int stateOrdinal) {
        if (ActivityState.listener != null) {
            OptinListener.PageState[] states = OptinListener.PageState.values();
            ActivityState.listener.onPageStateChanged(name, states[stateOrdinal]);
        }
    }

    public void showMessage(String dueTime) {
        // Needs all three: an attached activity, a launch from a notification, and isConsentGiven,
        // which returns OptinUtils.isOptinPending.
        if (getOptinActivity() != null && getOptinActivity().isFromNotification() && isConsentGiven()) {
            getOptinActivity().sendFirstStat(dueTime);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View inflate = null;

        Log.d(TAG, "layoutCreated() for " + getPageName());

        // When the page has already been inflated, the cached root is returned, so bindViews is
        // not run again and dirty keeps its value.
        if (binding != null) {
            if (binding instanceof CpraLimitDataBinding) {
                return ((CpraLimitDataBinding) binding).getRoot();
            } else {
                return ((PageLayoutBinding) binding).getRoot();
            }
        }

        // A layout id of -1 skips inflation and returns null, which leaves the page without a
        // view.
        if(getLayoutId() != -1) {
            binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);

            if (binding instanceof CpraLimitDataBinding) {
                inflate = ((CpraLimitDataBinding) binding).getRoot();
            } else if (binding instanceof PageLayoutBinding) {
                inflate = ((PageLayoutBinding) binding).getRoot();
            }

            // bindViews gets the raw binding even when it is neither known type, in which case the
            // returned view stays null.
            bindViews(binding);
        }

        dirty = false;
        return inflate;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        Log.d(TAG, "onHiddenChanged: hidden=" + hidden + " for " + getPageName());

        if (!hidden) {
            visible = true;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews runs first; the three styling steps that follow read the binding filled in by
        // onCreateView.
        setupViews(view);
        setupProgressBar();
        setupImageScale();
        applyBackground();
    }

    public void logEvent(String name) {
        if (getOptinActivity() != null && getOptinActivity().isFromNotification()) {
            EventLogger.log(getOptinActivity(), name);
        }
    }

    protected void applyBackground() {
        View root = null;
        // With a null binding, the cast succeeds but reading backgroundContainer throws; the catch
        // leaves the background unchanged.
        try {
            if (binding instanceof CpraLimitDataBinding) {
                root = ((CpraLimitDataBinding) binding).backgroundContainer;
            } else {
                root = ((PageLayoutBinding) binding).backgroundContainer;
            }
            if (root != null && getOptinActivity() != null) {
                root.setBackground(getOptinActivity().getResources().getDrawable(DrawableRes.optinBackground));
            }
        } catch (Exception ignore) {
        }
    }

    public abstract String getPageName();

    protected abstract int getLayoutId();

    public void setActivity(OptinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        Log.d(TAG, "setMenuVisibility: visible=" + menuVisible + " for " + getPageName());

        this.menuVisible = menuVisible;
        if (menuVisible) {
            visible = true;
        }
    }

    /**
     * Must be called before onViewCreated, since setupProgressBar reads these values only once
     * there.
     */
    public void setProgress(int currentStep, int totalSteps) {
        this.currentStep = currentStep;
        this.totalSteps = totalSteps;
    }

    protected void setupImageScale() {
        ImageView uiImage;

        if (binding instanceof PageLayoutBinding) {
            uiImage = ((PageLayoutBinding) binding).image;
        } else if (binding instanceof CpraLimitDataBinding) {
            uiImage = ((CpraLimitDataBinding) binding).image;
        } else return;

        uiImage.setScaleType(getManager().getImageScaleType());
    }

    protected void setupProgressBar() {
        StateProgressBar uiProgressBar;

        Log.d(TAG, "setupProgressBar: " + currentStep + " out of " + totalSteps + ", binding = " + binding);

        if (binding instanceof PageLayoutBinding) {
            uiProgressBar = ((PageLayoutBinding) binding).progressBar;
        } else if (binding instanceof CpraLimitDataBinding) {
            uiProgressBar = ((CpraLimitDataBinding) binding).progressBar;
        } else return;

        OptinPrefs prefs = OptinPrefs.getInstance(getContext());
        uiProgressBar.setStateNumberForegroundColor(Color.parseColor(prefs.getProgressBarTextColor()));
        uiProgressBar.setForegroundColor(Color.parseColor(prefs.getProgressBarForegroundColor()));
        uiProgressBar.setBackgroundColor(Color.parseColor(prefs.getProgressBarBackgroundColor()));
        // The maximum is the totalSteps minus one constant; for example, totalSteps 3 selects
        // values()[2], and 0 falls back to values()[0] so that it never indexes -1.
        uiProgressBar.setMaxStateNumber(totalSteps == 0 ? StateProgressBar.StateNumber.values()[totalSteps] : StateProgressBar.StateNumber.values()[totalSteps - 1]);
        // currentStep is used as the index unchanged, so it must be below the number of
        // StateNumber constants.
        uiProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.values()[currentStep]);
        uiProgressBar.enableAnimationToCurrentState(true);
        uiProgressBar.setAnimationDuration(500);
        // A bar with fewer than two states shows no progress, so it is hidden.
        if(uiProgressBar.getMaxStateNumber() < 2){
            uiProgressBar.setVisibility(View.GONE);
        }
    }

    public abstract boolean isSkippable();

    protected boolean isConsentGiven(){
        return OptinUtils.isOptinPending(activity);
    }

    public abstract boolean isActivityReady(@NonNull OptinActivity optinActivity);
}
