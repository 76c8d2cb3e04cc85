package com.calldorado.blocking;

/**
 * The blocking module's resources, linked into the app's resource table (src/main/res, files named blocking_*).
 */
public final class R {
    public static final class color {
        public static final int toolbarBackground = callid.name.announcer.R.color.blocking_toolbar_background;
    }

    public static final class drawable {
        public static final int backIcon = callid.name.announcer.R.drawable.blocking_back_icon;
        public static final int hiddenNumbers = callid.name.announcer.R.drawable.blocking_hidden_numbers;
        public static final int internationalNumbers = callid.name.announcer.R.drawable.blocking_international_numbers;
        public static final int addDelete = callid.name.announcer.R.drawable.blocking_add_delete;
        public static final int howToBlock = callid.name.announcer.R.drawable.blocking_how_to_block;
        public static final int myBlockedNumbers = callid.name.announcer.R.drawable.blocking_my_blocked_numbers;
    }
}
