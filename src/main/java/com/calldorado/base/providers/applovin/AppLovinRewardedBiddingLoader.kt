/*
 * Loads rewarded ads for the bidding flow by first making sure the AppLovin SDK is ready and then
 * handing the request to a RewardedAdLoader. loadAd either loads at once or starts SDK
 * initialization, and the profile's waitForInit flag decides whether the load waits for that init
 * or fails right away. The destroyed flag is cleared by loadAd, set by destroy and checked by
 * performLoadAd. Display and click events from the inner loader are relayed to eventListener.
 */
package com.calldorado.base.providers.applovin

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.calldorado.base.listeners.AdLoaderListener
import com.calldorado.base.loaders.BaseAdLoader
import com.calldorado.base.logging.ClogLogger
import com.calldorado.base.models.AdProfileModel
import com.calldorado.base.models.CalldoradoAdsError
import com.calldorado.base.providers.AppLovinSdkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppLovinRewardedBiddingLoader(
    context: Context,
    loaderListener: AdLoaderListener,
    adProfileModel: AdProfileModel
) : BaseAdLoader(context, loaderListener, adProfileModel) {

    /**
     * Set only by destroy and cleared at the start of each loadAd; read by isDestroyed and
     * performLoadAd.
     */
    private var destroyed = false
    private val adContainer = FrameLayout(context)
    private val tag = "7.0_AppLovinRewardedBiddingLoader"
    /**
     * Holds the inner loader that owns the MAX ad and its listener; each performLoadAd replaces
     * it.
     */
    private var rewardedAd: RewardedAdLoader? = null
    private var lastMessage = ""

    override fun destroy() {
        try {
            destroyed = true
        } catch (e: Exception) {
            ClogLogger.debug(tag, "destroy Exception: " + e.message)
        }
    }

    override fun isDestroyed(): Boolean {
        return destroyed
    }

    override fun loadAd() {
        // Reset so that a loader destroyed earlier can load again.
        destroyed = false
        ClogLogger.debug(tag, "loadAd")
        if (!AppLovinSdkManager.isInitialized()) {
            ClogLogger.debug(tag, "applovin is not yet initialized")
            // Initialize on the main thread; with waitForInit the load continues once the SDK is ready
            CoroutineScope(Dispatchers.Main).launch {
                ClogLogger.debug(tag, "trying to initialize applovin")
                val startTime = System.currentTimeMillis()
                AppLovinSdkManager.initialize(context, adProfile.adRetry) {
                    ClogLogger.debug(tag, "applovin is now initialized")
                    val endTime = System.currentTimeMillis()
                    // With waitForInit the load starts only after init finishes; without it the
                    // failure has already been reported below and no load follows.
                    if (adProfile.waitForInit) {
                        performLoadAd()
                    }
                    // Reports the init time in ms, for example a start of 1000 and an end of 1350
                    // give 350. This call happens whether or not a load was started.
                    loaderListener.onProviderInitialized(this@AppLovinRewardedBiddingLoader, "applovin", endTime - startTime)
                }
            }
            // This runs right after the coroutine is queued, so when waitForInit is false the
            // failure is reported before initialization completes.
            if (!adProfile.waitForInit) {
                ClogLogger.debug(tag, "returning onAdLoaderFailed")
                loaderListener.onAdLoaderFailed(
                    this,
                    CalldoradoAdsError(
                        1,
                        "1###not initialized###isAppLovinInitialized returned false",
                        "applovin",
                        "applovin",
                        adProfile.adUnit
                    )
                )
            } else {
                ClogLogger.debug(tag, "just wait for init")
            }
        } else {
            performLoadAd()
        }
    }

    /**
     * Always null: this loader offers no view to place in a layout.
     */
    override fun getAdView(): ViewGroup? {
        return null
    }

    fun performLoadAd() {
        // The destroyed check happens when this method is called, not when the coroutine later
        // runs.
        if (!destroyed) {
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    ClogLogger.debug(tag, "performing the loadAd attempt")
                    rewardedAd =
                        RewardedAdLoader(object : RewardedBiddingCallback {
                            override fun onAdDisplayed() {
                                eventListener?.onAdDisplayed()
                            }

                            // The loader received here is this object, because load below hands it
                            // to RewardedAdLoader as the owner.
                            override fun onAdClicked(loader: AppLovinRewardedBiddingLoader) {
                                eventListener?.onAdClicked(loader)
                            }
                        })
                    rewardedAd?.load(
                        context,
                        loaderListener,
                        adProfile,
                        this@AppLovinRewardedBiddingLoader
                    )
                } catch (e: Exception) {
                    // Errors while creating or starting the request, such as a non-Activity
                    // context, are only logged and reach no listener.
                    ClogLogger.debug(tag, "loadAd Exception " + e.message)
                }
            }
        }
    }
}
