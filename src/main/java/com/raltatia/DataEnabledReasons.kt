package com.raltatia

import android.telephony.TelephonyManager

/** The reasons mobile data can be switched off for (TelephonyManager.DATA_ENABLED_REASON_*). */
object DataEnabledReasons {
    @JvmField
    val reasons: List<Int> = listOf(
        TelephonyManager.DATA_ENABLED_REASON_USER,
        TelephonyManager.DATA_ENABLED_REASON_POLICY,
        TelephonyManager.DATA_ENABLED_REASON_CARRIER,
        TelephonyManager.DATA_ENABLED_REASON_THERMAL
    )
}
