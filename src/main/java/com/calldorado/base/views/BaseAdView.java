package com.calldorado.base.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calldorado.base.AdOverlayManager;
import com.calldorado.base.VisibilityTracker;
import com.calldorado.base.loaders.AdLoader;

/**
 * The view a host places on screen for a loaded ad. Its content, the loader's ad in the container a
 * subclass builds, is added when the view is first attached, after the request has set its trackers.
 */
public abstract class BaseAdView extends FrameLayout {
    protected final Context appContext;
    protected final AdLoader adLoader;
    private VisibilityTracker visibilityTracker;
    private AdOverlayManager overlayManager;

    public BaseAdView(Context context, AdLoader adLoader) {
        super(context);
        this.appContext = context;
        this.adLoader = adLoader;
    }

    public abstract ViewGroup getAdContainer();

    public VisibilityTracker getVisibilityTracker() {
        return visibilityTracker;
    }

    public void setVisibilityTracker(VisibilityTracker visibilityTracker) {
        this.visibilityTracker = visibilityTracker;
    }

    public AdOverlayManager getOverlayManager() {
        return overlayManager;
    }

    public void setOverlayManager(AdOverlayManager overlayManager) {
        this.overlayManager = overlayManager;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getChildCount() == 0) {
            ViewGroup container = getAdContainer();
            if (container != null) {
                addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
