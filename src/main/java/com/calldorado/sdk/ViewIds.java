/*
 * Holds the app resource ids of the ad container view, the date picker view and its dummy hour
 * view.
 */
package com.calldorado.sdk;

import callid.name.announcer.R;

final public class ViewIds {
    public static final int AD_CONTAINER_VIEW_ID = R.id.cdo_ad_container_layout_id;
    public static final int DATE_PICKER_VIEW_ID = R.id.cdo_date_picker_view_id;
    public static final int DUMMY_HOUR_VIEW_ID = R.id.cdo_date_picker_dummy_hour;

}
