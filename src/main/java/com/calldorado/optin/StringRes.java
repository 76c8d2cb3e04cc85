/*
 * Exposes the opt-in screens' string resource ids as static int fields of one holder class. Each
 * field copies the matching id from the app's generated R.string class under the same name. The
 * private constructor means the class is used only through these fields.
 */
package com.calldorado.optin;

import callid.name.announcer.R;

/**
 * String resources of the opt-in screens.
 */
public final class StringRes {

    /**
     * The values are resource ids, not text. Callers must turn them into strings with
     * Context.getString or a similar lookup against the same build's resources.
     */
    public static final int OVERLAY_BODY = R.string.OVERLAY_BODY;
    /**
     * Alternate body id for the overlay page. This class only maps the ids; the code that reads
     * them chooses between this one and OVERLAY_BODY.
     */
    public static final int OVERLAY_BODY_A11 = R.string.OVERLAY_BODY_A11;
    public static final int OVERLAY_BUTTON = R.string.OVERLAY_BUTTON;
    public static final int OVERLAY_TITLE = R.string.OVERLAY_TITLE;
    public static final int autostart_button = R.string.autostart_button;
    public static final int autostart_footer = R.string.autostart_footer;
    public static final int autostart_message = R.string.autostart_message;
    /**
     * The autostart page has several message and title variants (legacy, other, secondary). The
     * choice among them is made where the ids are read.
     */
    public static final int autostart_message_legacy = R.string.autostart_message_legacy;
    public static final int autostart_message_other = R.string.autostart_message_other;
    public static final int autostart_message_secondary = R.string.autostart_message_secondary;
    public static final int autostart_title = R.string.autostart_title;
    public static final int autostart_title_other = R.string.autostart_title_other;
    public static final int autostart_title_secondary = R.string.autostart_title_secondary;
    /**
     * call_log ids come as a message, a permission title and a plain title. They are separate
     * resources, so changing one text leaves the others as they are.
     */
    public static final int call_log_message = R.string.call_log_message;
    public static final int call_log_permission_title = R.string.call_log_permission_title;
    public static final int call_log_title = R.string.call_log_title;
    public static final int caller_id_message = R.string.caller_id_message;
    public static final int caller_id_title = R.string.caller_id_title;
    public static final int cancelButtonText = R.string.cancelButtonText;
    /**
     * Text and Title ids sit in pairs for each regulation name (ccpa, cpa, ctdpa, vcdpa), so a
     * screen fetches both ids for the regulation it shows.
     */
    public static final int ccpaText = R.string.ccpaText;
    public static final int ccpaTitle = R.string.ccpaTitle;
    public static final int chinese_permission_body = R.string.chinese_permission_body;
    public static final int chinese_permission_title = R.string.chinese_permission_title;
    public static final int confirmDialogMessage = R.string.confirmDialogMessage;
    /**
     * i_2.a resolves this id with Context.getString as the text of the consent-update notice.
     */
    public static final int consent_more_info = R.string.consent_more_info;
    public static final int contacts_permission_body = R.string.contacts_permission_body;
    public static final int contacts_permission_title = R.string.contacts_permission_title;
    public static final int contacts_title = R.string.contacts_title;
    public static final int cpaText = R.string.cpaText;
    public static final int cpaTitle = R.string.cpaTitle;
    /**
     * The cta_ and header_ ids form matching sets for the chinese, contacts, location, overlay and
     * phone pages.
     */
    public static final int cta_chinese = R.string.cta_chinese;
    public static final int cta_contacts = R.string.cta_contacts;
    public static final int cta_location = R.string.cta_location;
    public static final int cta_overlay = R.string.cta_overlay;
    public static final int cta_phone = R.string.cta_phone;
    public static final int ctdpaText = R.string.ctdpaText;
    public static final int ctdpaTitle = R.string.ctdpaTitle;
    public static final int disableButtonText = R.string.disableButtonText;
    /**
     * eula_link and eula_link_part are two separate ids and are resolved independently.
     */
    public static final int eula_link = R.string.eula_link;
    public static final int eula_link_part = R.string.eula_link_part;
    public static final int header_chinese = R.string.header_chinese;
    public static final int header_contacts = R.string.header_contacts;
    public static final int header_location = R.string.header_location;
    public static final int header_overlay = R.string.header_overlay;
    public static final int header_phone = R.string.header_phone;
    public static final int intro_text = R.string.intro_text;
    public static final int location_button = R.string.location_button;
    public static final int location_message = R.string.location_message;
    public static final int location_permission_title = R.string.location_permission_title;
    public static final int location_title = R.string.location_title;
    public static final int notification_body = R.string.notification_body;
    public static final int notification_title = R.string.notification_title;
    public static final int overlayGuideStrategyThreeText = R.string.overlayGuideStrategyThreeText;
    public static final int overlayGuideText = R.string.overlayGuideText;
    public static final int overlay_permission_title = R.string.overlay_permission_title;
    public static final int phone_calllog_title = R.string.phone_calllog_title;
    public static final int phone_permission_body = R.string.phone_permission_body;
    public static final int phone_permission_title = R.string.phone_permission_title;
    public static final int phone_title = R.string.phone_title;
    public static final int privacy_policy_link = R.string.privacy_policy_link;
    public static final int terms_text = R.string.terms_text;
    public static final int vcdpaText = R.string.vcdpaText;
    public static final int vcdpaTitle = R.string.vcdpaTitle;
    public static final int welcome_header = R.string.welcome_header;

    /**
     * Private constructor: nothing creates instances, since every member is static.
     */
    private StringRes() {
    }
}
