package com.calldorado.base.logging

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends ad analytics events (e.g. "ad_impression" with its revenue parameters) to Firebase Analytics.
 */
object EventLogger {
    @JvmStatic
    fun logEvent(context: Context, name: String, params: Bundle) {
        try {
            FirebaseAnalytics.getInstance(context).logEvent(name, params)
        } catch (e: Exception) {
            ClogLogger.debug("EventLogger", "logEvent Exception " + e.message)
        }
    }
}
