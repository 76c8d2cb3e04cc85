package com.calldorado.base.listeners;

/**
 * The two ad-view events a host screen follows; asCalldoradoListener turns it into an AdDismissListener.
 */
public interface AdViewListener {
    void onAdImpression();

    void onAdClosed();
}
