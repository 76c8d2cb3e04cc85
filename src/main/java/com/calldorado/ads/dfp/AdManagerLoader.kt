/*
 * Loads a banner-style Ad Manager ad into an AdManagerAdView and reports the outcome to the loader
 * listener given at construction. loadAd builds and configures the view on the main dispatcher,
 * attaches the shared adListener and sends a request. The SDK then calls back into adListener,
 * which turns load results into onAdLoaderSuccess or onAdLoaderFailed and forwards close,
 * impression and click events to adEventListener. The destroyed flag is set by destroy and cleared
 * by loadAd; while it is set, the load, open and click callbacks return without reporting.
 */
package com.calldorado.ads.dfp

import android.content.Context
import android.view.ViewGroup
import com.calldorado.base.ConfigHelper
import com.calldorado.base.listeners.AdLoaderListener
import com.calldorado.base.loaders.BaseAdLoader
import com.calldorado.base.logging.ClogLogger
import com.calldorado.base.models.AdProfileModel
import com.calldorado.base.models.CalldoradoAdsError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AdManagerLoader(
    context: Context,
    adProfileModel: AdProfileModel,
    loaderListener: AdLoaderListener
) : BaseAdLoader(context, loaderListener, adProfileModel) {

    /**
     * Created anew by each loadAd inside the main-thread coroutine, so it stays null until that
     * coroutine has run; getAdView and destroy both read it.
     */
    private var adManagerView: AdManagerAdView? = null
    private var destroyed: Boolean = false

    /**
     * A single listener instance is reused for every load, so its clicked state carries over from
     * one load to the next.
     */
    private val adListener = object : AdListener() {

        // Limits click reporting to once per listener: after the first forwarded click, later
        // clicks and opens are ignored, and nothing resets it.
        private var clicked = false

        override fun onAdClosed() {
            ClogLogger.debug(tag, "onAdClosed")
            if (adEventListener != null) {
                adEventListener?.onAdClosed()
            }
        }

        override fun onAdImpression() {
            // Exceptions thrown by the event listener are printed and swallowed, so they do not
            // propagate back into the SDK callback.
            try {
                ClogLogger.debug(tag, "onAdImpression")
                adEventListener?.onAdImpression()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            try {
                ClogLogger.debug(tag, "onAdFailedToLoad")
                if (destroyed) {
                    return
                }
                // Joins code, message and response info with "###"; for example, code 3 with
                // message "No fill" and no response info gives "3###No fill###null".
                val errorMessage = "${loadAdError.code}###${loadAdError.message}###${loadAdError.responseInfo}"
                loaderListener.onAdLoaderFailed(
                    this@AdManagerLoader,
                    CalldoradoAdsError(
                        loadAdError.code,
                        "$errorMessage",
                        loadAdError.domain,
                        "dfp",
                        adProfileModel.adUnit
                    )
                )

            } catch (ex: Exception) {
                // If building or delivering the failure throws, a second failure with code 1 and
                // the exception message is sent instead, unless the loader was destroyed.
                if (destroyed) {
                    return
                }
                loaderListener.onAdLoaderFailed(
                    this@AdManagerLoader,
                    CalldoradoAdsError(1, "onAdLoaderFailed Exception " + ex.message, "dfp", "dfp", adProfileModel.adUnit)
                )
            }
        }

        override fun onAdOpened() {
            ClogLogger.debug(tag, "onAdOpened")
            if (destroyed) {
                return
            }
            // An open with no earlier click is counted as a click, so the event listener still
            // gets one onAdClicked when the SDK reports only the open.
            if (!clicked) {
                onAdClicked()
            }
        }

        override fun onAdClicked() {
            ClogLogger.debug(tag, "onAdClicked")
            if (destroyed) {
                return
            }
            // With no event listener the click is not recorded, so clicked stays false and a later
            // click can still be forwarded.
            if (adEventListener != null) {
                if (!clicked) {
                    clicked = true
                    adEventListener?.onAdClicked(this@AdManagerLoader)
                }
            }
        }

        override fun onAdLoaded() {
            ClogLogger.debug(tag, "onAdLoaded")
            if (destroyed) {
                return
            }
            // Success requires the view, because getAdView is how the caller obtains the loaded
            // ad; a null view is reported as a failure with code 1.
            if (adManagerView != null) {
                loaderListener.onAdLoaderSuccess(this@AdManagerLoader, "")
            } else {
                loaderListener.onAdLoaderFailed(
                    this@AdManagerLoader,
                    CalldoradoAdsError(1, "onAdLoaded had dfpAdView = null", "dfp", "dfp", adProfileModel.adUnit)
                )
            }
        }
    }

    override fun loadAd() {
        ClogLogger.debug(tag, "loadAd")
        // Clearing the flag lets a destroyed loader be reused for a new load.
        destroyed = false
        try {
            // View creation and loading run later on the main dispatcher, so loadAd returns at
            // once and results arrive only through adListener.
            CoroutineScope(Dispatchers.Main).launch {
                adManagerView = AdManagerAdView(context)
                // In debug mode a fixed test unit string replaces the profile's ad unit, while
                // error reports still carry the profile's unit.
                val adUnit = if (ConfigHelper.instance.isDebugEnabled()) "/6499/example/banner" else adProfileModel.adUnit
                adManagerView?.adUnitId = adUnit
                adManagerView?.setAdSizes(DfpUtils.getAdSize(adProfileModel))
                adManagerView?.setAdListener(adListener)
                val adRequest: AdManagerAdRequest = AdManagerAdRequest.Builder().build()
                adManagerView?.loadAd(adRequest)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            // Reports exceptions thrown while starting the coroutine, with null code and domain.
            loaderListener.onAdLoaderFailed(
                this@AdManagerLoader, CalldoradoAdsError(
                    null,
                    ex.message,
                    null,
                    "dfp",
                    adProfileModel.adUnit
                )
            )
        }
    }

    override fun getAdView(): ViewGroup? {
        ClogLogger.debug(tag, "getAdView")
        return adManagerView
    }

    override fun destroy() {
        ClogLogger.debug(tag, "destroy")
        // The flag is set before the view is destroyed, so callbacks that arrive in between are
        // ignored.
        destroyed = true
        CoroutineScope(Dispatchers.Main).launch {
            // Runs adManagerView.destroy() on the main thread. This does nothing if no load has created
            // a view.
            adManagerView?.destroy()
        }
    }

    override fun isDestroyed(): Boolean {
        return destroyed
    }
}
