package com.calldorado.sdk

import callid.name.announcer.R

/**
 * The SDK's raw resources (Lottie animations).
 */
object AppRaw {
    val searchingAnimation = R.raw.cdo_searching
}
