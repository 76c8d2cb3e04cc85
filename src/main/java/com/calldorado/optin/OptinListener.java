package com.calldorado.optin;

/**
 * Told the outcome of each permission request the opt-in pages make.
 */
public interface OptinListener {

    enum PageState {
        GRANTED,
        DENIED,
        NEVER_ASK_AGAIN
    }

    void onPageStateChanged(String name, PageState state);
}
