package com.calldorado.sdk

import callid.name.announcer.R

/**
 * The SDK's color resources under the names its composables use.
 */
object AppColors {
    val wicText = R.color.cdo_wic_text
    val wicActionText = R.color.cdo_wic_action_text
    val wicAvatarBackground = R.color.cdo_wic_avatar_background
    val wicBackground = R.color.cdo_wic_background
    val wicCloseIcon = R.color.cdo_wic_close_icon
    val wicSpamBackground = R.color.cdo_wic_spam_background
    val wicSpamText = R.color.cdo_wic_spam_text
    val spamBackground = R.color.cdo_spam_background
}
