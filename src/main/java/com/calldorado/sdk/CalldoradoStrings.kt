/*
 * Maps the SDK's string resource ids, each stored as cdo_ plus the property name, to properties of
 * one object, so code refers to them without the prefix. The values are ids; the text comes from
 * resolving them with a Context or Compose stringResource, which uses the current locale's
 * resources.
 */
package com.calldorado.sdk

import callid.name.announcer.R

/**
 * The SDK's string resources under the names its code uses.
 */
object CalldoradoStrings {
    /**
     * today and tomorrow are separate resources, one per day label.
     */
    val today = R.string.cdo_today
    val tomorrow = R.string.cdo_tomorrow
    val dismiss = R.string.cdo_dismiss
    val searching = R.string.cdo_searching
    val search_overlay_lookup_progress_title = R.string.cdo_search_overlay_lookup_progress_title
    val search_overlay_spam = R.string.cdo_search_overlay_spam
    /**
     * The two callscreen ids distinguish an incoming caller from one already on the call.
     */
    val callscreen_misc_caller_incoming = R.string.cdo_callscreen_misc_caller_incoming
    val callscreen_misc_caller_oncall = R.string.cdo_callscreen_misc_caller_oncall
    val callobserver_call_duration = R.string.cdo_callobserver_call_duration
    /**
     * Duration and missed are separate call-observer strings.
     */
    val callobserver_call_missed = R.string.cdo_callobserver_call_missed
    val search_overlay_call_blocked = R.string.cdo_search_overlay_call_blocked
    /**
     * The QUICK_REPLY_ ids keep the upper-case form of their resource names. The incoming, other
     * and shared replies are separate ids.
     */
    val QUICK_REPLY_DEFAULT = R.string.cdo_QUICK_REPLY_DEFAULT
    val QUICK_REPLY_INCOMING_FIRST = R.string.cdo_QUICK_REPLY_INCOMING_FIRST
    val QUICK_REPLY_INCOMING_SECOND = R.string.cdo_QUICK_REPLY_INCOMING_SECOND
    val QUICK_REPLY_OTHER_FIRST = R.string.cdo_QUICK_REPLY_OTHER_FIRST
    val QUICK_REPLY_OTHER_SECOND = R.string.cdo_QUICK_REPLY_OTHER_SECOND
    val QUICK_REPLY_SHARED = R.string.cdo_QUICK_REPLY_SHARED
    val backgroundLocationMessage = R.string.cdo_backgroundLocationMessage
    val cancel = R.string.cdo_cancel
    /**
     * The ccpa ids cover a dialog message, an item title, an opt-out button and an opt-out toast.
     */
    val ccpaDialogMessage = R.string.cdo_ccpaDialogMessage
    val ccpaItemTitle = R.string.cdo_ccpaItemTitle
    val ccpaOptOutButton = R.string.cdo_ccpaOptOutButton
    val ccpaOptOutToast = R.string.cdo_ccpaOptOutToast
    val close = R.string.cdo_close
    val completedCallSummary = R.string.cdo_completedCallSummary
    val completedCallTitle = R.string.cdo_completedCallTitle
    val dataSourcesGroupTitle = R.string.cdo_dataSourcesGroupTitle
    val defaultReminderText = R.string.cdo_defaultReminderText
    val deleteButton = R.string.cdo_deleteButton
    /**
     * The delete-data messages have separate ids for the initial, success and fail cases.
     */
    val deleteDataFailMessage = R.string.cdo_deleteDataFailMessage
    val deleteDataInitialMessage = R.string.cdo_deleteDataInitialMessage
    val deleteDataSuccessMessage = R.string.cdo_deleteDataSuccessMessage
    val deleteMyDataTitle = R.string.cdo_deleteMyDataTitle
    val detailsItemSummary = R.string.cdo_detailsItemSummary
    val detailsItemTitle = R.string.cdo_detailsItemTitle
    val feelsLike = R.string.cdo_feelsLike
    /**
     * The first and second dialog ids are distinct sets: the first has a title and button label,
     * and the second adds a message.
     */
    val firstDialogButtonLabel = R.string.cdo_firstDialogButtonLabel
    val firstDialogTitle = R.string.cdo_firstDialogTitle
    /**
     * There are three greeting ids, one per part of the day. The caller chooses among them.
     */
    val greetingAfternoon = R.string.cdo_greetingAfternoon
    val greetingEvening = R.string.cdo_greetingEvening
    val greetingMorning = R.string.cdo_greetingMorning
    val helpItemTitle = R.string.cdo_helpItemTitle
    val humidity = R.string.cdo_humidity
    val infoItemTitle = R.string.cdo_infoItemTitle
    /**
     * The limitCcpa message and confirmation ids come in Granted and NotGranted pairs, so the
     * caller picks by that state.
     */
    val limitCcpaConfirmGranted = R.string.cdo_limitCcpaConfirmGranted
    val limitCcpaConfirmNotGranted = R.string.cdo_limitCcpaConfirmNotGranted
    val limitCcpaMessageGranted = R.string.cdo_limitCcpaMessageGranted
    val limitCcpaMessageNotGranted = R.string.cdo_limitCcpaMessageNotGranted
    val limitCcpaTitle = R.string.cdo_limitCcpaTitle
    /**
     * limitCcpaTitleWithoutLocation is a separate alternative to limitCcpaTitle.
     */
    val limitCcpaTitleWithoutLocation = R.string.cdo_limitCcpaTitleWithoutLocation
    val locationTitle = R.string.cdo_locationTitle
    /**
     * Each call outcome (missed, no answer, completed, unknown caller) has its own title and
     * summary id.
     */
    val missedCallSummary = R.string.cdo_missedCallSummary
    val missedCallTitle = R.string.cdo_missedCallTitle
    val moreGroupTitle = R.string.cdo_moreGroupTitle
    val noAnswerSummary = R.string.cdo_noAnswerSummary
    val noAnswerTitle = R.string.cdo_noAnswerTitle
    val noWeatherData = R.string.cdo_noWeatherData
    val phonebookTitle = R.string.cdo_phonebookTitle
    val precipitation = R.string.cdo_precipitation
    val pressure = R.string.cdo_pressure
    val readMore = R.string.cdo_readMore
    val reminderCardSubtitle = R.string.cdo_reminderCardSubtitle
    val reminderCardTitle = R.string.cdo_reminderCardTitle
    val reminder_label = R.string.cdo_reminder_label
    val reminder_title = R.string.cdo_reminder_title
    val save = R.string.cdo_save
    val secondDialogButtonLabel = R.string.cdo_secondDialogButtonLabel
    val secondDialogMessage = R.string.cdo_secondDialogMessage
    val secondDialogTitle = R.string.cdo_secondDialogTitle
    val secondaryActionLabel = R.string.cdo_secondaryActionLabel
    val settings_card_caption = R.string.cdo_settings_card_caption
    val settings_card_title = R.string.cdo_settings_card_title
    val sharedButtonLabel = R.string.cdo_sharedButtonLabel
    /**
     * Named as a format string. Any arguments are supplied where it is resolved, not here.
     */
    val sunriseSunsetFormat = R.string.cdo_sunriseSunsetFormat
    val unknownCallerSummary = R.string.cdo_unknownCallerSummary
    val unknownCallerTitle = R.string.cdo_unknownCallerTitle
    val versionTitle = R.string.cdo_versionTitle
    val weatherCardTitle = R.string.cdo_weatherCardTitle
    val wind = R.string.cdo_wind
}
