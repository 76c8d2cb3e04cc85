package com.calldorado.sdk.logging

/**
 * The logger the SDK's call and third-party code uses; same output and switch as Logger.
 */
object Logger2 {
    @JvmStatic
    fun log(tag: String?, message: String) = Logger.log(tag, message)
}
