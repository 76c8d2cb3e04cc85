package com.calldorado.optin;

/**
 * The opt-in module's resources, linked into the app's resource table.
 */
public final class R {

    public static final class string {
        public static final int optin_message = callid.name.announcer.R.string.optin_message;
        public static final int notification_channel_name = callid.name.announcer.R.string.notification_channel_name;
        public static final int notification_channel_description = callid.name.announcer.R.string.notification_channel_description;
    }

    public static final class drawable {
        public static final int optin_notification_icon = callid.name.announcer.R.drawable.optin_notification_icon;
    }
}
