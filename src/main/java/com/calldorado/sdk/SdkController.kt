package com.calldorado.sdk

import android.content.Context
import com.calldorado.sdk.thirdparties.ThirdPartyManager

/**
 * SDK-wide reactions to the user's choices in the SDK settings.
 */
object SdkController {

    /**
     * The user opted out under CCPA: the host app is asked to stop collecting data, and the
     * opt-out is reported.
     */
    fun onCcpaOptOut(context: Context) {
        ThirdPartyManager.broadcastStopMyData(context)
        CalldoradoCore.sendStat("ccpa_opt_out", "CDO_STAT_V7_SETTINGS")
    }
}
