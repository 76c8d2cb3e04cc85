package com.calldorado.sdk.thirdparties

import android.content.Context

/**
 * A third-party data module that ThirdPartyManager starts, stops and clears.
 */
abstract class ThirdPartyBase {
    var isStarted = false

    abstract fun start(context: Context)
    abstract fun stop(context: Context)
    abstract fun clearData(context: Context): Boolean
    abstract fun isInitialized(context: Context): Boolean?
}
