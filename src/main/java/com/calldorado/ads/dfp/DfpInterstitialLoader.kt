/*
 * Loads an Ad Manager interstitial for the profile's ad unit and reports the outcome to the loader
 * listener. Full-screen show events are routed to the event listener. loadAd clears the destroyed
 * flag and starts the SDK load on the main dispatcher, and the inner load callback then chooses
 * success or failure. A loaded ad is kept only if the loader was not destroyed in the meantime and
 * its context is an Activity; otherwise a failure with code 1 is reported. One full-screen
 * callback instance is shared by every ad this loader loads.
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
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DfpInterstitialLoader constructor(
    context: Context,
    loaderListener: AdLoaderListener,
    adProfileModel: AdProfileModel
) : BaseAdLoader(
    context,
    loaderListener,
    adProfileModel,
) {

    /**
     * Set only on a successful load with an Activity context; stays null after any failure.
     */
    private var interstitialAd: AdManagerInterstitialAd? = null
    /**
     * Created once per loader, so every loaded ad is given this same full-screen callback.
     */
    private val listener = DfpInterstitialListener(adProfileModel)
    /**
     * Reset to false at the start of every loadAd, so a destroyed loader can be loaded again.
     */
    private var destroyed = false

    override fun loadAd() {
        // The SDK load starts from the main thread, and loadAd returns before the request begins.
        CoroutineScope(Dispatchers.Main).launch {
            destroyed = false
            val adRequest = AdManagerAdRequest.Builder().build()
            AdManagerInterstitialAd.load(getContext(), getAdProfileModel().adUnit, adRequest, DfpInterstitialLoadCallback())
        }
    }

    override fun destroy() {
        // Only raises the flag. An ad already stored is left in place, and a load still in flight
        // ends in the destroyed-failure branch of onAdLoaded.
        destroyed = true
    }

    override fun isDestroyed(): Boolean {
        return destroyed
    }
    override fun getAdContainer(): ViewGroup? = null

    inner class DfpInterstitialLoadCallback : AdManagerInterstitialAdLoadCallback() {

        override fun onAdFailedToLoad(adError: LoadAdError) {
            ClogLogger.debug(getLogTag(), "onAdFailedToLoad: $adError")
            getLoaderListener().onAdLoaderFailed(
                this@DfpInterstitialLoader, CalldoradoAdsError(
                    adError.code,
                    "" + adError.code + "###" + adError.message + "###" + adError.responseInfo,
                    adError.domain,
                    "dfp",
                    getAdProfileModel().adUnit
                )
            )
        }

        override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
            ClogLogger.debug(getLogTag(), "Ad was loaded.")
            // The callback is attached before the destroyed check, so even an ad that is then
            // discarded carries it.
            interstitialAd.fullScreenContentCallback = listener
            if (!destroyed) {
                // Reported as a failure rather than a success because an interstitial needs an
                // Activity to be shown.
                if (getContext() is Activity) {
                    this@DfpInterstitialLoader.interstitialAd = interstitialAd
                    getLoaderListener().onAdLoaderSuccess(this@DfpInterstitialLoader, "no details on interstitials")
                } else {
                    getLoaderListener().onAdLoaderFailed(
                        this@DfpInterstitialLoader, CalldoradoAdsError(
                            1,
                            "AdLoaderFailed, context is not an activity context, cant show interstitial",
                            "dfp",
                            "dfp",
                            getAdProfileModel().adUnit
                        )
                    )
                }
            } else {
                getLoaderListener().onAdLoaderFailed(
                    this@DfpInterstitialLoader, CalldoradoAdsError(
                        1,
                        "AdLoaderFailed, loader was destroyed before ad loaded",
                        "dfp",
                        "dfp",
                        getAdProfileModel().adUnit
                    )
                )
            }
        }
    }

    inner class DfpInterstitialListener constructor(private val adProfileModel: AdProfileModel) :
        FullScreenContentCallback() {
        override fun onAdClicked() {
            ClogLogger.debug(getLogTag(), "Ad was clicked.")
            getEventListener()?.onAdClicked(this@DfpInterstitialLoader)
        }

        override fun onAdDismissedFullScreenContent() {
            ClogLogger.debug(getLogTag(), "Ad dismissed fullscreen content.")
            getEventListener()?.onAdDismissed()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            ClogLogger.error(getLogTag(), "Ad failed to show fullscreen content.")
            // A show failure is reported through the loader listener as a load failure, with code
            // and message joined by "###" and no response info.
            getLoaderListener().onAdLoaderFailed(
                this@DfpInterstitialLoader, CalldoradoAdsError(
                    adError.code, "" + adError.code + "###" + adError.message, adError.domain,
                    "dfp", adProfileModel.adUnit
                )
            )
        }

        override fun onAdImpression() {
            ClogLogger.debug(getLogTag(), "Ad recorded an impression.")
            getEventListener()?.onAdImpression()
        }

        override fun onAdShowedFullScreenContent() {
            ClogLogger.debug(getLogTag(), "Ad showed fullscreen content.")
        }
    }
}
