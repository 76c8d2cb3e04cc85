package com.calldorado.base.listeners;

import com.calldorado.base.loaders.AdLoader;

/**
 * AdEventListener with empty defaults, so a caller overrides only the events it needs. A dismissed
 * full-screen ad counts as closed.
 */
public class AdDismissListener implements AdEventListener {
    @Override
    public void onAdClicked(AdLoader adLoader) {
    }

    @Override
    public void onAdImpression() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdDisplayed() {
    }

    @Override
    public void onAdDismissed() {
        onAdClosed();
    }
}
