/*
 * Re-exports nine drawable resource ids from the app's generated resource class under the names
 * the opt-in screens use, so those screens depend only on this class.
 */
package com.calldorado.optin;

import callid.name.announcer.R;

/**
 * Drawable resources of the opt-in screens.
 */
public final class DrawableRes {

    /**
     * Named in constant style, unlike its neighbours, but it holds an ordinary drawable id like
     * the rest.
     */
    public static final int OVERLAY_ILLUSTRATION = R.drawable.overlay_illustration;
    public static final int closeBackground = R.drawable.close_background;
    public static final int closeButtonBackground = R.drawable.close_button_background;
    public static final int optinBackground = R.drawable.optin_background;
    public static final int optin_autostart = R.drawable.optin_autostart;
    public static final int optin_call_log = R.drawable.optin_call_log;
    public static final int optin_caller_id = R.drawable.optin_caller_id;
    public static final int optin_location = R.drawable.optin_location;
    public static final int overlayGuidePhone = R.drawable.overlay_guide_phone;

    /**
     * Private, so other classes use only the static ids and cannot create an instance.
     */
    private DrawableRes() {
    }
}
