/*
 * Holds the string resource id of the weather card's hourly label.
 */
package com.calldorado.sdk

import callid.name.announcer.R

/**
 * Weather card labels.
 */
object SdkStrings {
    val weatherHourlyLabel = R.string.cdo_weather_hourly_label
}
