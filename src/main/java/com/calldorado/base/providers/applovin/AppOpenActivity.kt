/*
 * Receives MAX app-open ad events for one load attempt and forwards them onward. Load results go
 * to the AdLoaderListener supplied in loadAd2, while clicks and displays go to the
 * AppOpenBiddingCallback given at construction. loadAd2 must run before any event arrives, because
 * the listener methods read the lateinit fields it sets. AppOpenBiddingLoader creates the class
 * directly and uses it as a listener object.
 */
package com.calldorado.base.providers.applovin

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleObserver
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import com.calldorado.base.listeners.AdLoaderListener
import com.calldorado.base.logging.ClogLogger
import com.calldorado.base.models.AdProfileModel
import com.calldorado.base.models.CalldoradoAdsError
import com.calldorado.base.providers.AppLovinSdkManager

class AppOpenActivity(private val callback: AppOpenBiddingCallback) : Activity(), LifecycleObserver, MaxAdListener {

    private val logTag = "7.0_AppLovinAppOpenBiddingLoader"

    private lateinit var adProfile: AdProfileModel
    private lateinit var loaderListener: AdLoaderListener
    private lateinit var context: Context
    private lateinit var loader: AppOpenBiddingLoader
    private var appOpenAd: MaxAppOpenAd? = null
    private var maxAd: MaxAd? = null
    private var bidPrice: Double = 0.0

    /**
     * @param context Any Context
     * @param loaderListener An AdLoaderListener to listen for ad events
     * @param adProfileModel The AdProfile object created from the config
     * @param loader AppLovinAppOpenBiddingLoader
     */
    fun loadAd2(
            context: Context,
            loaderListener: AdLoaderListener,
            adProfileModel: AdProfileModel,
            loader: AppOpenBiddingLoader) {

        this.adProfile = adProfileModel
        this.loaderListener = loaderListener
        this.context = context
        this.loader = loader

        // If the manager has no SDK yet, no ad is created and no listener method is ever called
        // for this attempt.
        AppLovinSdkManager.getSdk()?.run {
            appOpenAd = MaxAppOpenAd(adProfileModel.adUnit, this)
            appOpenAd!!.setListener(this@AppOpenActivity)

            appOpenAd?.loadAd()
        }

    }

    /**
     * Click reports pass along the loader stored by loadAd2.
     */
    override fun onAdClicked(ad: MaxAd) {
        callback.onAdClicked(loader)
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}

    override fun onAdDisplayed(ad: MaxAd) {
        callback.onAdDisplayed()
    }

    override fun onAdHidden(ad: MaxAd) {}

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        // The SDK message is appended with no separator, and a null message leaves just the prefix.
        var message = "onAdLoadFailed error"
        message += error?.message ?: ""

        // Load failures are reported with code 1, applovin in both provider fields, and the ad
        // unit of the profile.
        loaderListener.onAdLoaderFailed(
                loader,
                CalldoradoAdsError(
                        1,
                        message,
                        "applovin",
                        "applovin",
                        adProfile.adUnit
                )
        )
    }

    /**
     * The ad is kept in maxAd before success is reported; an exception thrown by the listener is
     * only logged, and no failure is reported.
     */
    override fun onAdLoaded(ad: MaxAd) {
        try {
            maxAd = ad
            loaderListener.onAdLoaderSuccess(loader, "no details on AppOpens")
            bidPrice = 0.0
            return
        }catch (e: Exception) {
            ClogLogger.debug(logTag, e.message.toString())
        }
    }
}
