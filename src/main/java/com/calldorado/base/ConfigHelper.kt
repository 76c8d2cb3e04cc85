package com.calldorado.base

import android.content.Context
import com.calldorado.base.logging.ClogLogger

/**
 * Ad-layer switches set by the SDK: debug (test) mode, in which the Google loaders use the test ad
 * units, and logging.
 */
object ConfigHelper {
    val instance: ConfigHelper
        get() = this

    private var debugEnabled = false

    @JvmStatic
    fun isDebugEnabled(): Boolean {
        return debugEnabled
    }

    @JvmStatic
    fun setDebugEnabled(enabled: Boolean) {
        debugEnabled = enabled
    }

    @JvmStatic
    fun setLoggingEnabled(context: Context, enabled: Boolean) {
        ClogLogger.getInstance(context).setLoggingEnabled(enabled)
    }
}
