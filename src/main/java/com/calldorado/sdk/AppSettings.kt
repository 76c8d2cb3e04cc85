package com.calldorado.sdk

import callid.name.announcer.R

/**
 * The call-status animations (Lottie raw resources) of the caller avatar.
 */
object AppSettings {
    val searchingAnimation = R.raw.cdo_searching
    val incomingCallAnimation = R.raw.cdo_incoming_call
    val outgoingCallAnimation = R.raw.cdo_outgoing_call
}
