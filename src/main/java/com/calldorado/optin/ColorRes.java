/*
 * Re-exports eleven colour resource ids from the app's generated resource class under the names
 * the opt-in screens use. Colour lookups in the opt-in code then depend only on this class,
 * including those that read a colour as a string.
 */
package com.calldorado.optin;

import callid.name.announcer.R;

/**
 * Colour resources of the opt-in screens; OptinPrefs also reads them as colour strings.
 */
public final class ColorRes {

    public static final int back_dialog_icon_tint = R.color.back_dialog_icon_tint;
    public static final int body_text_main = R.color.body_text_main;
    public static final int body_text_second = R.color.body_text_second;
    public static final int cta_text_color = R.color.cta_text_color;
    public static final int dialogIconTint = R.color.dialogIconTint;
    public static final int header_background_color = R.color.header_background_color;
    public static final int header_text_color = R.color.header_text_color;
    public static final int iconColor = R.color.iconColor;
    public static final int primary_color = R.color.primary_color;
    public static final int progress_bar_background = R.color.progress_bar_background;
    public static final int progress_bar_foreground = R.color.progress_bar_foreground;

    /**
     * Private, so other classes use only the static ids and cannot create an instance.
     */
    private ColorRes() {
    }
}
