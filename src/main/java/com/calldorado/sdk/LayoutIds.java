/*
 * Holds the app resource ids of the two data-bound SDK layouts, which serve as the mapper's keys.
 */
package com.calldorado.sdk;

import callid.name.announcer.R;

final public class LayoutIds {
    public static final int AD_CONTAINER_LAYOUT = R.layout.cdo_ad_container_layout;
    public static final int DATE_TIME_PICKER_LAYOUT = R.layout.cdo_date_time_picker;

}
