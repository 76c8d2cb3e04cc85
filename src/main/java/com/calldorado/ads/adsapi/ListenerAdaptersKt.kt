/*
 * Adapts an AdViewListener into an AdDismissListener that forwards only impression and close
 * callbacks; other callbacks keep AdDismissListener's defaults.
 */
package com.calldorado.ads.adsapi

import com.calldorado.base.listeners.AdDismissListener
import com.calldorado.base.listeners.AdViewListener

fun AdViewListener.asCalldoradoListener(): AdDismissListener {
    return object: AdDismissListener() {
        override fun onAdImpression() {
            this@asCalldoradoListener.onAdImpression()
        }

        override fun onAdClosed() {
            this@asCalldoradoListener.onAdClosed()
        }
    }
}
