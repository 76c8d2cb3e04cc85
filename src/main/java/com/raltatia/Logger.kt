package com.raltatia

import android.util.Log

/**
 * The SDK's error log.
 */
interface Logger {
    fun log(message: String, throwable: Throwable)

    fun logError(message: String)

    /** Writes to logcat under the SDK's tag. */
    class Logcat : Logger {
        override fun log(message: String, throwable: Throwable) {
            Log.e(TAG, message, throwable)
        }

        override fun logError(message: String) {
            Log.e(TAG, message)
        }
    }

    companion object {
        const val TAG = "RaltatiaSdk"
    }
}
