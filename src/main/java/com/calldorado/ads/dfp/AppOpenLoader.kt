/*
 * Loads an app-open full-screen ad through AppOpenAd.load and reports the result to the loader
 * listener. loadAd starts the request on the main dispatcher. The load callback keeps the ad and
 * reports success, or reports a failure when the loader was destroyed meanwhile, when the context
 * is not an Activity, or when the SDK failed to load. Every loaded ad is given the shared
 * FullScreenListener, which forwards dismiss, impression and click events and turns a show failure
 * into onAdLoaderFailed. destroy only sets a flag, and getAdView always returns null because this
 * ad has no view.
 */
package com.calldorado.ads.dfp

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.calldorado.base.listeners.AdLoaderListener
import com.calldorado.base.loaders.BaseAdLoader
import com.calldorado.base.logging.ClogLogger
import com.calldorado.base.models.AdProfileModel
import com.calldorado.base.models.CalldoradoAdsError
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppOpenLoader(context: Context, loaderListener: AdLoaderListener?, adProfileModel: AdProfileModel) :
    BaseAdLoader(context, loaderListener, adProfileModel) {
    /**
     * Set by destroy and cleared when the load coroutine starts; only the onAdLoaded path checks
     * it.
     */
    private var destroyed = false
    /**
     * Assigned only when a load succeeds with an Activity context and the loader is not destroyed;
     * otherwise it keeps its previous value.
     */
    private var appOpenAd: AppOpenAd? = null
    /**
     * One callback instance is shared by every ad this loader loads.
     */
    private val fullScreenCallback = FullScreenListener()

    /**
     * Declared inner so it can reach the loader's listeners and adProfileModel.
     */
    private inner class FullScreenListener : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            ClogLogger.debug(tag, "Ad dismissed fullscreen content.")
            adEventListener?.onAdDismissed()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            ClogLogger.error(tag, "Ad failed to show fullscreen content.")
            // A show failure goes to onAdLoaderFailed, so the listener sees it the same way as a load
            // failure. The message joins two error fields with "###".
            loaderListener.onAdLoaderFailed(
                this@AppOpenLoader, CalldoradoAdsError(
                    adError.code,
                    "${adError.code}###${adError.message}",
                    adError.domain,
                    "dfp",
                    adProfileModel.adUnit
                )
            )
        }

        override fun onAdImpression() {
            ClogLogger.debug(tag, "Ad recorded an impression.")
            adEventListener?.onAdImpression()
        }

        // Showing is only logged, and no listener event is sent for it.
        override fun onAdShowedFullScreenContent() {
            ClogLogger.debug(tag, "Ad showed fullscreen content.")
        }

        override fun onAdClicked() {
            ClogLogger.debug(tag, "Ad was clicked.")
            adEventListener?.onAdClicked(this@AppOpenLoader)
        }
    }

    override fun loadAd() {
        // The destroyed flag is cleared inside the coroutine, when the request is about to start
        // rather than when loadAd is called.
        CoroutineScope(Dispatchers.Main).launch {
            destroyed = false
            // A plain Ad Manager request with nothing added to the builder.
            val request = AdManagerAdRequest.Builder().build()
            AppOpenAd.load(
                context,
                adProfileModel.adUnit,
                request,
                1,
                object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdLoaded(ad: AppOpenAd) {
                        ClogLogger.debug(tag, "Ad was loaded.")
                        // The callback is attached before the destroyed check, so even an ad that
                        // is then discarded has it set.
                        ad.setFullScreenContentCallback(fullScreenCallback)
                        // A loader destroyed while the request was in flight reports a failure
                        // with code 1 and does not keep the ad.
                        if (destroyed) {
                            loaderListener.onAdLoaderFailed(
                                this@AppOpenLoader,
                                CalldoradoAdsError(1, "AdLoaderFailed, loader was destroyed before ad loaded", "dfp", "dfp", adProfileModel.adUnit)
                            )
                            return
                        }
                        // App-open ads are shown from an Activity, so with any other context a
                        // successful load is reported as a failure and the ad is not stored.
                        if (context is Activity) {
                            appOpenAd = ad
                            loaderListener.onAdLoaderSuccess(this@AppOpenLoader, "no details on AppOpens")
                        } else {
                            loaderListener.onAdLoaderFailed(
                                this@AppOpenLoader,
                                CalldoradoAdsError(
                                    1,
                                    "AdLoaderFailed, context is not an activity context, cant show AppOpen",
                                    "dfp",
                                    "dfp",
                                    adProfileModel.adUnit
                                )
                            )
                        }

                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        ClogLogger.debug(tag, "onAdFailedToLoad: $adError")
                        // Uses the same "###" format as the banner loader; this path does not
                        // check destroyed, so it reports failures even after destroy.
                        val errorMessage = "${adError.code}###${adError.message}###${adError.responseInfo}"
                        loaderListener.onAdLoaderFailed(
                            this@AppOpenLoader,
                            CalldoradoAdsError(
                                adError.code,
                                errorMessage,
                                adError.domain,
                                "dfp",
                                adProfileModel.adUnit
                            )
                        )
                    }
                }
            )
        }
    }

    override fun getAdView(): ViewGroup? {
        // An app-open ad is full-screen and has no view to hand out.
        return null
    }

    override fun destroy() {
        // Sets only the flag; a request in flight still completes, and its onAdLoaded then reports
        // a failure.
        destroyed = true
    }

    override fun isDestroyed(): Boolean {
        return destroyed
    }
}
