/*
 * Loads one AppLovin MAX interstitial for a bidding loader and routes the SDK's listener events to
 * two receivers. load stores the listener, the profile and the owning InterstitialBiddingLoader,
 * builds the ad and starts the request. Load results then go to the AdLoaderListener, and display
 * and click events go to the InterstitialBiddingCallback given at construction. load must run
 * before any callback, because the callbacks read the lateinit fields it sets.
 */
package com.calldorado.base.providers.applovin

import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.calldorado.base.listeners.AdLoaderListener
import com.calldorado.base.logging.ClogLogger
import com.calldorado.base.models.AdProfileModel
import com.calldorado.base.models.CalldoradoAdsError
import com.calldorado.base.providers.AppLovinSdkManager

class AppLovinInterstitialLoader constructor(private val callback: InterstitialBiddingCallback) :
    Activity(), MaxAdListener {
    private var interstitialAd: MaxInterstitialAd? = null
    private lateinit var adProfile: AdProfileModel
    private lateinit var loaderListener: AdLoaderListener
    private lateinit var context: Context
    private lateinit var loader: InterstitialBiddingLoader
    private var maxAd: MaxAd? = null
    private var ecpm = 0.0
    private val tag = "7.0_AppLovinInterstitialBiddingLoader"

    fun load(
        context: Context,
        loaderListener: AdLoaderListener,
        adProfileModel: AdProfileModel,
        loader: InterstitialBiddingLoader
    ) {
        this.adProfile = adProfileModel
        this.loaderListener = loaderListener
        this.context = context
        this.loader = loader
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException before the request starts.
        interstitialAd = MaxInterstitialAd(
            adProfileModel.adUnit,
            AppLovinSdkManager.getSdk(),
            context as Activity
        )
        // The listener is attached before loadAd so that no load result can arrive without a
        // receiver.
        interstitialAd!!.setListener(this)
        interstitialAd!!.loadAd()
    }

    override fun onAdLoaded(maxAd: MaxAd) {
        try {
            this.maxAd = maxAd
            // Success is reported against the owning loader, not this object; an exception thrown
            // by the listener is caught and only logged.
            loaderListener.onAdLoaderSuccess(loader, "no details on interstitials")
            ecpm = 0.0
        } catch (e: Exception) {
            ClogLogger.debug(tag, e.message.toString())
        }
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        // Every failure becomes error code 1 with fixed text and the profile's ad unit; the
        // MaxError is not passed on.
        loaderListener.onAdLoaderFailed(
            loader,
            CalldoradoAdsError(
                1,
                "onAdLoadFailed Error",
                "applovin",
                "applovin",
                adProfile.adUnit
            )
        )
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
        callback.onAdDisplayed()
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
    }

    override fun onAdClicked(maxAd: MaxAd) {
        callback.onAdClicked(loader)
    }

    override fun onAdHidden(maxAd: MaxAd) {
    }
}
