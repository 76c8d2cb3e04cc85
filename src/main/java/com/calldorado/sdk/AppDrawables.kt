package com.calldorado.sdk

import callid.name.announcer.R

/**
 * The SDK's drawables under the names its composables use.
 */
object AppDrawables {
    val callerDetailsIcon = R.drawable.cdo_caller_details
    val defaultCallIcon = R.drawable.cdo_default_call
    val dismissIcon = R.drawable.cdo_dismiss
}
