package com.calldorado.base.listeners;

import com.calldorado.base.loaders.AdLoader;

/**
 * Show-time events of a loaded ad.
 */
public interface AdEventListener {
    void onAdClicked(AdLoader adLoader);

    void onAdImpression();

    void onAdClosed();

    void onAdDisplayed();

    void onAdDismissed();
}
