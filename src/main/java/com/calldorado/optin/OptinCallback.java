package com.calldorado.optin;

/**
 * What the host app is told while the opt-in flow runs. Every method does nothing unless
 * overridden.
 */
public abstract class OptinCallback implements OptinListener {

    public enum ScreenType {
        WELCOME_SCREEN,
        OVERLAY_SCREEN,
        CHINESE_SCREEN,
        LOCATION_SCREEN
    }

    /** The privacy policy and the EULA were accepted. */
    public void onTermsAccepted() {
    }

    public void onScreenShown(ScreenType screenType) {
    }

    public void onScreenAccepted(ScreenType screenType) {
    }

    /** The flow ended and OptinActivity is finishing. */
    public void onFinished() {
    }

    @Override
    public void onPageStateChanged(String name, PageState state) {
    }
}
