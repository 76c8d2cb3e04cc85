package com.calldorado.sdk.util

/**
 * The host app's version name and code, both as text (see getAppVersionInfo).
 */
class AppVersionInfo(val appVersionName: String, private val appVersionCode: String) {
    fun getAppVersionCode(): String = appVersionCode
}
