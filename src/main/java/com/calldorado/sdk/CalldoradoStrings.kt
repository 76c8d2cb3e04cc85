package com.calldorado.sdk

import callid.name.announcer.R

/**
 * The SDK's string resources under the names its code uses.
 */
object CalldoradoStrings {
    val today = R.string.cdo_today
    val tomorrow = R.string.cdo_tomorrow
    val dismiss = R.string.cdo_dismiss
    val searching = R.string.cdo_searching
    val search_overlay_lookup_progress_title = R.string.cdo_search_overlay_lookup_progress_title
    val search_overlay_spam = R.string.cdo_search_overlay_spam
    val callscreen_misc_caller_incoming = R.string.cdo_callscreen_misc_caller_incoming
    val callscreen_misc_caller_oncall = R.string.cdo_callscreen_misc_caller_oncall
    val callobserver_call_duration = R.string.cdo_callobserver_call_duration
    val callobserver_call_missed = R.string.cdo_callobserver_call_missed
    val search_overlay_call_blocked = R.string.cdo_search_overlay_call_blocked
}
