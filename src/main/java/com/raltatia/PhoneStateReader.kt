package com.raltatia

import android.annotation.SuppressLint
import android.telephony.TelephonyManager

/**
 * Reads the phone's data switches and SIM readiness; null where the device cannot say.
 */
class PhoneStateReader(
    private val telephonyManager: TelephonyManager?,
    private val capabilities: DeviceCapabilities
) {
    @SuppressLint("MissingPermission", "NewApi")
    fun getDataEnabled(): Boolean? = try {
        if (capabilities.atLeastApi26()) telephonyManager?.isDataEnabled else null
    } catch (e: SecurityException) {
        null
    }

    @SuppressLint("MissingPermission", "NewApi")
    fun getCarrierDataEnabled(): Boolean? = try {
        if (capabilities.supportsDataEnabledQuery()) {
            telephonyManager?.isDataEnabledForReason(TelephonyManager.DATA_ENABLED_REASON_CARRIER)
        } else {
            null
        }
    } catch (e: RuntimeException) {
        null
    }

    /** The SIM is ready, so cell locations belong to a registered subscription. */
    fun isPhoneReady(): Boolean = telephonyManager?.simState == TelephonyManager.SIM_STATE_READY
}
