/*
 * Re-exports the view ids that the opt-in screens look up in their layouts, taken one for one from
 * the app's generated resource class. Several pairs of names look alike but stay separate ids, so
 * a lookup only finds a view when the layout declares that exact id.
 */
package com.calldorado.optin;

import callid.name.announcer.R;

/**
 * View ids looked up by the opt-in screens.
 */
public final class IdRes {

    public static final int accept_button = R.id.accept_button;
    public static final int appIcon = R.id.appIcon;
    public static final int appNameText = R.id.appNameText;
    /**
     * A separate id from appIcon above. Use the spelling the inflated layout declares, or the
     * lookup finds no view.
     */
    public static final int app_icon = R.id.app_icon;
    /**
     * A separate id from appNameText above. As with the icon ids, only the id the layout declares
     * will match.
     */
    public static final int app_name = R.id.app_name;
    public static final int back_dialog_button = R.id.back_dialog_button;
    public static final int back_dialog_image = R.id.back_dialog_image;
    public static final int back_dialog_text = R.id.back_dialog_text;
    public static final int cancelButton = R.id.cancelButton;
    public static final int closeIcon = R.id.closeIcon;
    public static final int dialogIcon = R.id.dialogIcon;
    public static final int dialogMessage = R.id.dialogMessage;
    public static final int dialogText = R.id.dialogText;
    public static final int disableButton = R.id.disableButton;
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int guideAppIcon = R.id.guideAppIcon;
    public static final int guideAppName = R.id.guideAppName;
    public static final int limitButton = R.id.limitButton;
    public static final int limitSwitch = R.id.limitSwitch;
    public static final int messageText = R.id.messageText;
    public static final int more_info = R.id.more_info;
    public static final int pageContainer = R.id.pageContainer;
    public static final int phoneImage = R.id.phoneImage;
    public static final int rootLayout = R.id.rootLayout;
    public static final int sellDataSwitch = R.id.sellDataSwitch;
    public static final int strategyTwoView = R.id.strategyTwoView;
    public static final int titleText = R.id.titleText;

    /**
     * Private, so other classes use only the static ids and cannot create an instance.
     */
    private IdRes() {
    }
}
