/*
 * Loads one AppLovin MAX rewarded ad for an AppLovinRewardedBiddingLoader and routes the SDK's
 * events. load records the listener, the profile and the owner, gets the ad for the profile's ad
 * unit and starts the request. Load results and rewards go to the AdLoaderListener, and display
 * and click events go to the RewardedBiddingCallback. load must come first, because every callback
 * reads the lateinit fields it sets.
 */
package com.calldorado.base.providers.applovin

import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.calldorado.base.listeners.AdLoaderListener
import com.calldorado.base.logging.ClogLogger
import com.calldorado.base.models.AdProfileModel
import com.calldorado.base.models.CalldoradoAdsError
import com.calldorado.base.providers.AppLovinSdkManager

class RewardedAdLoader constructor(private val callback: RewardedBiddingCallback) : Activity(),
    MaxRewardedAdListener {
    private var rewardedAd: MaxRewardedAd? = null
    private lateinit var adProfile: AdProfileModel
    private lateinit var loaderListener: AdLoaderListener
    private lateinit var context: Context
    private lateinit var loader: AppLovinRewardedBiddingLoader
    private var maxAd: MaxAd? = null
    private var ecpm = 0.0
    private val tag = "7.0_AppLovinRewardedBiddingLoader"

    fun load(
        context: Context,
        loaderListener: AdLoaderListener,
        adProfileModel: AdProfileModel,
        loader: AppLovinRewardedBiddingLoader
    ) {
        this.adProfile = adProfileModel
        this.loaderListener = loaderListener
        this.context = context
        this.loader = loader
        // The cast requires an Activity context and throws ClassCastException for any other
        // Context.
        rewardedAd = MaxRewardedAd.getInstance(
            adProfileModel.adUnit,
            AppLovinSdkManager.getSdk(),
            context as Activity
        )
        // The listener is set before loadAd so that load results and rewards always have a
        // receiver.
        rewardedAd!!.setListener(this)
        rewardedAd!!.loadAd()
    }

    override fun onUserRewarded(maxAd: MaxAd, maxReward: MaxReward) {
        if (maxReward != null) {
            // Passes the reward's amount and label straight through, reported against the owning
            // loader.
            loaderListener.onReward(loader, maxReward.amount, maxReward.label)
        }
    }

    override fun onAdLoaded(maxAd: MaxAd) {
        try {
            this.maxAd = maxAd
            // Exceptions from the listener are caught here and only logged.
            loaderListener.onAdLoaderSuccess(loader, "no details on rewardeds")
            ecpm = 0.0
        } catch (e: Exception) {
            ClogLogger.debug(tag, e.message.toString())
        }
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        // Every failure becomes error code 1 with fixed text and the profile's ad unit; the
        // MaxError details are dropped.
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

    fun onRewardedVideoStarted(ad: MaxAd) {
    }

    fun onRewardedVideoCompleted(ad: MaxAd) {
    }

    override fun onAdClicked(maxAd: MaxAd) {
        callback.onAdClicked(loader)
    }

    override fun onAdHidden(maxAd: MaxAd) {
    }
}
