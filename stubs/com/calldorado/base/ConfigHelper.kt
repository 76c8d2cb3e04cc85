// Stand-in for com.calldorado.base.ConfigHelper, missing from the tree; that package belongs to the ads/base module.
// Only what com/calldorado/sdk calls. Drop this file when merging that module's own ConfigHelper.
package com.calldorado.base

import android.content.Context

object ConfigHelper {
    private var loggingEnabled = false

    @JvmStatic
    fun setLoggingEnabled(context: Context, enabled: Boolean) {
        loggingEnabled = enabled
    }

    @JvmStatic
    fun isDebugEnabled(): Boolean = loggingEnabled
}
