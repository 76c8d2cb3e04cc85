/*
 * Loads a banner, MREC or leader AppLovin MAX ad for one waterfall profile and reports the outcome
 * to the loader listener. loadAd loads at once if the shared SDK is ready. Otherwise it starts
 * initialization and, per the profile's waitForInit flag, either loads when that completes or
 * reports failure now. Each load builds a fresh MaxAdView on the main thread, replacing the
 * previous one. The destroyed flag, set by destroy and cleared by loadAd, stops later loads and
 * success reports.
 */
package com.calldorado.base.providers

import android.content.Context
import android.view.ViewGroup
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.calldorado.base.listeners.AdLoaderListener
import com.calldorado.base.loaders.BaseAdLoader
import com.calldorado.base.logging.ClogLogger
import com.calldorado.base.models.AdProfileModel
import com.calldorado.base.models.BannerSize
import com.calldorado.base.models.CalldoradoAdsError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Banner AppLovin MAX loader: an MREC for MEDIUM_RECTANGLE profiles, a leader for LEADERBOARD, else a
 * banner. Like the bidding loaders it initializes the shared SDK on demand.
 */
class AppLovinBannerLoader(context: Context,
                           loaderListener: AdLoaderListener,
                           adProfileModel: AdProfileModel) : BaseAdLoader(context, loaderListener, adProfileModel) {

    private val logTag = "7.0_AppLovinBannerLoader"
    /**
     * Null until the first load has built a view.
     */
    private var adView: MaxAdView? = null
    private var destroyed = false

    override fun destroy() {
        destroyed = true
        // The flag is set at once so that later callbacks are ignored; the view itself is
        // destroyed on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            adView?.destroy()
        }
    }

    override fun getLogTag(): String {
        return logTag
    }

    override fun isDestroyed(): Boolean {
        return destroyed
    }

    override fun getAdView(): ViewGroup? {
        return adView
    }

    override fun loadAd() {
        // Clears an earlier destroy so the same loader can load again.
        destroyed = false
        ClogLogger.debug(logTag, "loadAd")
        if (!AppLovinSdkManager.isInitialized()) {
            ClogLogger.debug(logTag, "applovin is not yet initialized")
            CoroutineScope(Dispatchers.Main).launch {
                val initStartTime = System.currentTimeMillis()
                AppLovinSdkManager.initialize(getContext(), getAdProfileModel().adRetry) {
                    val initEndTime = System.currentTimeMillis()
                    // With waitForInit the load runs once the SDK is ready. Without it, a failure
                    // was already reported below and no load follows.
                    if (getAdProfileModel().waitForInit) {
                        loadAdIfReady()
                    }
                    // Reports initialization time in milliseconds, e.g. a start at 1000 and an end
                    // at 1350 give 350. It is sent whether or not a load follows.
                    getLoaderListener().onProviderInitialized(this@AppLovinBannerLoader,
                            "applovin",
                            initEndTime - initStartTime)
                }
            }
            // The waterfall hears failure code 1 at once instead of waiting, while initialization
            // goes on in the background.
            if (!getAdProfileModel().waitForInit) {
                getLoaderListener().onAdLoaderFailed(this, CalldoradoAdsError(
                        1,
                        "1###not initialized###isAppLovinInitialized returned false",
                        "applovin",
                        "applovin",
                        getAdProfileModel().adUnit
                ))
            }
        } else {
            loadAdIfReady()
        }
    }

    /**
     * Unless destroyed, builds a new MaxAdView for the profile's size and loads it.
     */
    fun loadAdIfReady() {
        if (!destroyed) {
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    // Picks the format by enum name: "MEDIUM_RECTANGLE" gives MREC, "LEADERBOARD"
                    // gives LEADER, and anything else, "" included, gives BANNER.
                    val format = when (getAdProfileModel().size) {
                        BannerSize.MEDIUM_RECTANGLE.name -> MaxAdFormat.MREC
                        BannerSize.LEADERBOARD.name -> MaxAdFormat.LEADER
                        else -> MaxAdFormat.BANNER
                    }
                    val view = MaxAdView(getAdProfileModel().adUnit, format, AppLovinSdkManager.getSdk(), getContext())
                    view.setListener(object : MaxAdViewAdListener {
                        override fun onAdLoaded(ad: MaxAd) {
                            // A load that finishes after destroy is not reported as a success.
                            if (!destroyed) {
                                getLoaderListener().onAdLoaderSuccess(this@AppLovinBannerLoader, AppLovinSdkManager.describeAd(ad))
                            }
                        }

                        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                            getLoaderListener().onAdLoaderFailed(this@AppLovinBannerLoader, CalldoradoAdsError(
                                    error.code,
                                    AppLovinSdkManager.describeError(error),
                                    "applovin",
                                    "applovin",
                                    getAdProfileModel().adUnit
                            ))
                        }

                        override fun onAdClicked(ad: MaxAd) {
                            getAdEventListener()?.onAdClicked(this@AppLovinBannerLoader)
                        }

                        override fun onAdDisplayed(ad: MaxAd) {
                            getAdEventListener()?.onAdDisplayed()
                        }

                        override fun onAdHidden(ad: MaxAd) {}

                        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}

                        override fun onAdExpanded(ad: MaxAd) {}

                        override fun onAdCollapsed(ad: MaxAd) {}
                    })
                    // Passes on revenue for each paid event, with the network that served the ad.
                    view.setRevenueListener { ad ->
                        getLoaderListener().onRevenue(this@AppLovinBannerLoader, ad.revenue, ad.networkName)
                    }
                    // The previous view is destroyed before the new one is stored, so only one
                    // MaxAdView is held.
                    adView?.destroy()
                    adView = view
                    view.loadAd()
                } catch (e: Exception) {
                    ClogLogger.debug(logTag, "loadAd Exception " + e.message)
                }
            }
        }
    }
}
