package com.calldorado.base.loaders;

import com.calldorado.base.listeners.AdDismissListener;
import com.calldorado.base.listeners.AdLoaderListener;
import com.calldorado.base.models.AdProfileModel;
import com.calldorado.base.views.BaseAdView;

/**
 * One provider loader for one ad profile, as the waterfall drives it: loadAd reports back through the
 * AdLoaderListener, and show-time events go to the dismiss listener set on it.
 */
public interface AdLoader {
    void loadAd();

    void destroy();

    boolean isDestroyed();

    /**
     * Stops waiting for the pending load, e.g. on a waterfall timeout; a late result is then dropped.
     */
    void cancel();

    BaseAdView createAdView();

    void setDismissListener(AdDismissListener dismissListener);

    AdDismissListener getEventListener();

    AdLoaderListener getLoaderListener();

    AdProfileModel getAdProfileModel();

    String getAdKey();

    String getProvider();
}
