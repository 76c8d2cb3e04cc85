/*
 * Gives the cdo_-prefixed drawable ids shorter property names. Each value is a resource id that
 * still has to be loaded, not an image.
 */
package com.calldorado.sdk

import callid.name.announcer.R

/**
 * The SDK's drawables under the names its composables use.
 */
object AppDrawables {
    val callerDetailsIcon = R.drawable.cdo_caller_details
    val defaultCallIcon = R.drawable.cdo_default_call
    val dismissIcon = R.drawable.cdo_dismiss
    val arrowDown = R.drawable.cdo_arrow_down
    val arrowUp = R.drawable.cdo_arrow_up
    val icDate = R.drawable.cdo_ic_date
    val icTime = R.drawable.cdo_ic_time
    /**
     * reminderEmpty and reminderSet are separate drawables.
     */
    val reminderEmpty = R.drawable.cdo_reminder_empty
    val reminderSet = R.drawable.cdo_reminder_set
}
