package com.calldorado.sdk.thirdparties

import android.content.Context
import com.calldorado.sdk.logging.Logger2

/**
 * The Tutela module. The Tutela SDK itself is not part of the build, so this keeps the module's
 * state (started, consent given) in its own preferences.
 */
class TutelaManager : ThirdPartyBase() {
    companion object {
        val logTag: String = "7.0_Tutela"
    }

    private fun prefs(context: Context) =
        context.getSharedPreferences("cdo_tutela", Context.MODE_PRIVATE)

    override fun start(context: Context) {
        prefs(context).edit().putBoolean("started", true).apply()
        isStarted = true
        Logger2.log(logTag, "started")
    }

    override fun stop(context: Context) {
        prefs(context).edit().putBoolean("started", false).apply()
        isStarted = false
        Logger2.log(logTag, "stopped")
    }

    override fun clearData(context: Context): Boolean {
        return prefs(context).edit().clear().commit()
    }

    override fun isInitialized(context: Context): Boolean = prefs(context).getBoolean("started", false)
}
