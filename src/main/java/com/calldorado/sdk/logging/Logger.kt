package com.calldorado.sdk.logging

import android.content.Context
import android.util.Log

/**
 * The SDK's logger; writes to logcat while enabled (DeveloperFeatureHandler.configureLoggers sets the flag).
 */
class Logger private constructor() {

    var isEnabled = false

    companion object {
        private val instance = Logger()

        @JvmStatic
        fun getInstance(context: Context): Logger = instance

        @JvmStatic
        fun log(tag: String?, message: String) {
            if (instance.isEnabled) Log.d(tag, message)
        }
    }
}
