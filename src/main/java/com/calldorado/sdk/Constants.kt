package com.calldorado.sdk

import callid.name.announcer.R

/**
 * The call summary card's icon.
 */
object Constants {
    val batchSize = R.drawable.cdo_call_summary_icon
}
