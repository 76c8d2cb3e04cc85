/*
 * Gives the opt-in code fixed names for seven animation resource ids from the app's generated
 * resource class, so screens refer to these constants rather than that class directly.
 */
package com.calldorado.optin;

import callid.name.announcer.R;

/**
 * Page and guide transition animations.
 */
public final class AnimRes {

    public static final int guideEnter = R.anim.guide_enter;
    public static final int guideExit = R.anim.guide_exit;
    public static final int pageEnter = R.anim.page_enter;
    public static final int pageExit = R.anim.page_exit;
    public static final int pageFade = R.anim.page_fade;
    public static final int pagePopEnter = R.anim.page_pop_enter;
    public static final int pagePopExit = R.anim.page_pop_exit;

    /**
     * Private, so other classes use only the static ids and cannot create an instance.
     */
    private AnimRes() {
    }
}
