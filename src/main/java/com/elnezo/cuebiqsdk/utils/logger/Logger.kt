/*
 * Tagged logging gated by a level. Internal loggers use INTERNAL_LOG_LEVEL; publisher loggers use
 * INFO, so they write info and error but not debug.
 */
package com.elnezo.cuebiqsdk.utils.logger

import android.util.Log

/**
 * Comparisons use declaration order: NONE < ERROR < INFO < DEBUG. With NONE, every check below
 * fails.
 */
enum class LogLevel { NONE, ERROR, INFO, DEBUG }

/** Level of the SDK's own logs; anything but NONE also logs the HTTP bodies. */
val INTERNAL_LOG_LEVEL: LogLevel = LogLevel.DEBUG

class Logger(private val tag: String, private val level: LogLevel) {

    fun debug(message: String) {
        if (level >= LogLevel.DEBUG) Log.d(tag, message)
    }

    fun info(message: String) {
        if (level >= LogLevel.INFO) Log.i(tag, message)
    }

    fun logInfo(message: String) = info(message)

    fun error(message: String) {
        if (level >= LogLevel.ERROR) Log.e(tag, message)
    }
}

fun internalLogger(tag: String) = Logger(tag, INTERNAL_LOG_LEVEL)

fun publisherLogger(tag: String) = Logger(tag, LogLevel.INFO)
