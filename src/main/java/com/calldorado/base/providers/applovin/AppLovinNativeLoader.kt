/*
 * Loads a native AppLovin MAX ad for one waterfall profile and puts the rendered view in a
 * FrameLayout that callers reach through getAdContainer. Readiness works as in the banner loader:
 * load at once if the SDK is initialized, otherwise initialize and either load afterwards or
 * report failure now, per waitForInit. Each successful load releases the previously held ad,
 * empties the container and adds the new view. destroy marks the loader destroyed, so a late ad is
 * released instead of shown.
 */
package com.calldorado.base.providers.applovin

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.calldorado.base.listeners.AdLoaderListener
import com.calldorado.base.loaders.BaseAdLoader
import com.calldorado.base.logging.ClogLogger
import com.calldorado.base.models.AdProfileModel
import com.calldorado.base.models.CalldoradoAdsError
import com.calldorado.base.providers.AppLovinSdkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Native AppLovin MAX loader. Like the bidding loaders it initializes the shared SDK on demand; the
 * ad is rendered by MAX from the ad unit's template into the container.
 */
class AppLovinNativeLoader(context: Context,
                           loaderListener: AdLoaderListener,
                           adProfileModel: AdProfileModel) : BaseAdLoader(context, loaderListener, adProfileModel) {

    private val logTag = "7.0_AppLovinNativeLoader"
    /**
     * Created once and reused across loads, so a host keeps the same container while its content
     * is swapped.
     */
    private val container = FrameLayout(context)
    private var nativeAdLoader: MaxNativeAdLoader? = null
    /**
     * The ad now shown. It is kept so it can be released when replaced or on destroy.
     */
    private var maxAd: MaxAd? = null
    private var destroyed = false

    override fun destroy() {
        destroyed = true
        CoroutineScope(Dispatchers.Main).launch {
            // Runs on the main thread. The flag is set first, so a load completing in the meantime
            // is discarded.
            maxAd?.let { nativeAdLoader?.destroy(it) }
            nativeAdLoader?.destroy()
        }
    }

    override fun getLogTag(): String {
        return logTag
    }

    override fun isDestroyed(): Boolean {
        return destroyed
    }

    override fun getAdContainer(): ViewGroup {
        return container
    }

    /**
     * The loaded ad's media aspect ratio, or "" before a load or when the ad has no media.
     */
    fun getMediaAspectRatio(): String {
        val ratio = maxAd?.nativeAd?.mediaContentAspectRatio ?: return ""
        // A ratio of zero or below counts as no media, e.g. 1.5 gives "1.5" and 0.0 gives "".
        return if (ratio > 0f) ratio.toString() else ""
    }

    override fun loadAd() {
        // Clears an earlier destroy so the loader can be reused.
        destroyed = false
        ClogLogger.debug(logTag, "loadAd")
        if (!AppLovinSdkManager.isInitialized()) {
            ClogLogger.debug(logTag, "applovin is not yet initialized")
            CoroutineScope(Dispatchers.Main).launch {
                val initStartTime = System.currentTimeMillis()
                AppLovinSdkManager.initialize(getContext(), getAdProfileModel().adRetry) {
                    val initEndTime = System.currentTimeMillis()
                    // With waitForInit the load starts after initialization; otherwise a failure
                    // has already gone out below.
                    if (getAdProfileModel().waitForInit) {
                        loadAdIfReady()
                    }
                    getLoaderListener().onProviderInitialized(this@AppLovinNativeLoader,
                            "applovin",
                            initEndTime - initStartTime)
                }
            }
            // Reports failure code 1 at once while initialization continues in the background.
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
     * Unless destroyed, loads one native ad; a newer ad replaces (and destroys) the previous one.
     */
    fun loadAdIfReady() {
        if (!destroyed) {
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val loader = MaxNativeAdLoader(getAdProfileModel().adUnit, AppLovinSdkManager.getSdk(), getContext())
                    loader.setNativeAdListener(object : MaxNativeAdListener() {
                        override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
                            // An ad arriving after destroy is released at once and never shown or
                            // reported.
                            if (destroyed) {
                                loader.destroy(ad)
                                return
                            }
                            // The previous ad is released before the new one takes its place.
                            maxAd?.let { loader.destroy(it) }
                            maxAd = ad
                            // Emptying first keeps at most one ad view in the container. A null
                            // view leaves it empty, yet success is still reported.
                            container.removeAllViews()
                            nativeAdView?.let { container.addView(it) }
                            getLoaderListener().onAdLoaderSuccess(this@AppLovinNativeLoader, AppLovinSdkManager.describeAd(ad))
                        }

                        override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                            getLoaderListener().onAdLoaderFailed(this@AppLovinNativeLoader, CalldoradoAdsError(
                                    error.code,
                                    AppLovinSdkManager.describeError(error),
                                    "applovin",
                                    "applovin",
                                    getAdProfileModel().adUnit
                            ))
                        }

                        override fun onNativeAdClicked(ad: MaxAd) {
                            getAdEventListener()?.onAdClicked(this@AppLovinNativeLoader)
                        }
                    })
                    loader.setRevenueListener { ad ->
                        getLoaderListener().onRevenue(this@AppLovinNativeLoader, ad.revenue, ad.networkName)
                    }
                    // Kept so that destroy can release it.
                    nativeAdLoader = loader
                    loader.loadAd()
                } catch (e: Exception) {
                    // Failures to build or start the loader are only logged; the listener is not
                    // told.
                    ClogLogger.debug(logTag, "loadAd Exception " + e.message)
                }
            }
        }
    }
}
