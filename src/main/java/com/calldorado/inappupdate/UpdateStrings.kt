package com.calldorado.inappupdate

import callid.name.announcer.R

/**
 * String resources of the update prompts and the reminder notification.
 */
internal object UpdateStrings {
    val notificationTitle = R.string.inapp_update_notification_title
    val notificationText = R.string.inapp_update_notification_text
    val updateMessage = R.string.inapp_update_message
    val dismissAction = R.string.inapp_update_dismiss
    val installAction = R.string.inapp_update_install
    val progressText = R.string.inapp_update_progress
}
