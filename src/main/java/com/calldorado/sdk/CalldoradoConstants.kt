/*
 * Holds the news topic ids as const Ints, plus drawable resource ids for cards and weather icons.
 */
package com.calldorado.sdk

import callid.name.announcer.R

/**
 * Fixed values of the SDK: news topic ids.
 */
object CalldoradoConstants {
    /**
     * Topic ids run from 0 to 9 with no gaps, and TOPIC_DEFAULT is 0.
     */
    const val TOPIC_DEFAULT = 0
    const val TOPIC_TECHNOLOGY = 1
    const val TOPIC_HEALTH = 2
    const val TOPIC_BUSINESS = 3
    const val TOPIC_NATION = 4
    const val TOPIC_SPORTS = 5
    const val TOPIC_WORLD = 6
    const val TOPIC_BREAKING_NEWS = 7
    const val TOPIC_ENTERTAINMENT = 8
    const val TOPIC_SCIENCE = 9

    /**
     * Unlike the topic ids, these are not const; they copy R.drawable ids.
     */
    val spamIcon = R.drawable.cdo_spam_icon
    val missedCallIcon = R.drawable.cdo_missed_call_icon
    val noAnswerIcon = R.drawable.cdo_no_answer_icon
    val greetingsCard = R.drawable.cdo_greetings_card
    val reminder_icon = R.drawable.cdo_reminder_icon
    val notification_icon = R.drawable.ic_notification_icon
    val checkIcon = R.drawable.cdo_check_icon
    val locationIcon = R.drawable.cdo_location_icon
    val icLocation = R.drawable.cdo_ic_location
    val icWind = R.drawable.cdo_ic_wind
    val icPrecipitation = R.drawable.cdo_ic_precipitation
    val icPressure = R.drawable.cdo_ic_pressure
    val icHumidity = R.drawable.cdo_ic_humidity
    /**
     * Despite its name, this holds a drawable id, the same one as notification_icon, not a file
     * name.
     */
    val settings_card_asset_filename = R.drawable.ic_notification_icon
}
