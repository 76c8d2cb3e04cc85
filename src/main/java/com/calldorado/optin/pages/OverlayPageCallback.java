/*
 * Declares a no-argument callback invoked for an overlay action.
 */
package com.calldorado.optin.pages;

public interface OverlayPageCallback {
    void onOverlayAction();
}
