/*
 * Re-exports the layout ids that the opt-in activities, dialogs and pages inflate. Some names
 * share one layout, so changing either name's target only affects the code that uses that name.
 */
package com.calldorado.optin;

import callid.name.announcer.R;

/**
 * Layout resources of the opt-in screens.
 */
public final class LayoutRes {

    /**
     * Points at the same layout as optin_page below. Both names inflate the generic page.
     */
    public static final int OVERLAY_PAGE = R.layout.page_generic;
    public static final int activityDoNotSellMyData = R.layout.activity_do_not_sell_my_data;
    public static final int activityOptin = R.layout.activity_optin;
    public static final int activityOptinDialog = R.layout.activity_optin_dialog;
    public static final int activityOverlayGuide = R.layout.activity_overlay_guide;
    public static final int activityOverlayGuide11 = R.layout.activity_overlay_guide_11;
    public static final int activityOverlayGuideA11 = R.layout.activity_overlay_guide_a11;
    public static final int confirmDialog = R.layout.dialog_confirm;
    public static final int consent_update_dialog = R.layout.consent_update_dialog;
    public static final int cpraLimitData = R.layout.activity_cpra_limit_data;
    public static final int cpraLimitDialog = R.layout.dialog_cpra_limit;
    public static final int dialog_optin_back = R.layout.dialog_optin_back;
    /**
     * Points at the same layout as pageWelcome below.
     */
    public static final int fragment_optin_welcome = R.layout.page_welcome;
    public static final int optin_page = R.layout.page_generic;
    public static final int pageWelcome = R.layout.page_welcome;

    /**
     * Private, so other classes use only the static ids and cannot create an instance.
     */
    private LayoutRes() {
    }
}
