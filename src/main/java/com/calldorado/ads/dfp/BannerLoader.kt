/*
 * Loads a standard banner into an AdView, with DfpUtils providing the size and the request and a
 * DfpBannerListener receiving the results. loadAd creates the view at once, stores it as adView,
 * and configures and loads it later on the main dispatcher. destroy sets the flag and destroys the
 * stored view on the main thread.
 */
package com.calldorado.ads.dfp

import android.content.Context
import com.calldorado.base.ConfigHelper
import com.calldorado.base.listeners.AdLoaderListener
import com.calldorado.base.loaders.BaseAdLoader
import com.calldorado.base.models.AdProfileModel
import com.calldorado.base.models.CalldoradoAdsError
import com.google.android.gms.ads.AdView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BannerLoader(context: Context, listener: AdLoaderListener?, adProfileModel: AdProfileModel) :
    BaseAdLoader(context, listener, adProfileModel) {

    private var adView: AdView? = null
    private var destroyed = false
    /**
     * Replaces the profile's ad unit when debug mode is on.
     */
    private val testAdUnitId = "/6499/example/banner"

    override fun destroy() {
        destroyed = true
        // Runs adView.destroy() on the main thread. A destroy before any load finds adView null and does
        // nothing.
        CoroutineScope(Dispatchers.Main).launch {
            adView?.destroy()
        }
    }

    override fun isDestroyed(): Boolean {
        return destroyed
    }

    override fun loadAd() {
        destroyed = false
        // The view is built on the calling thread before the coroutine runs, while its setup and
        // load happen later.
        val adView = AdView(context)
        try {
            val adUnit = if (ConfigHelper.instance.isDebugEnabled()) testAdUnitId else adProfileModel.adUnit

            CoroutineScope(Dispatchers.Main).launch {

                adView.adUnitId = adUnit
                adView.setAdSize(DfpUtils.getAdSize(adProfileModel))

                // Load results reach the loader listener through DfpBannerListener, which is given
                // this loader.
                adView.setAdListener(DfpBannerListener(adView.context, this@BannerLoader))
                val adRequest =
                    DfpUtils.createAdRequest(adView.context, this@BannerLoader.adProfileModel)
                adView.loadAd(adRequest)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            // This failure is reported with a null loader and with null code and domain.
            loaderListener.onAdLoaderFailed(
                null, CalldoradoAdsError(
                    null,
                    e.message,
                    null,
                    "dfp",
                    adProfileModel.adUnit
                )
            )
        }
        // Assigned right after the launch call, so getAdView returns the new view even before the
        // coroutine has configured it.
        this.adView = adView
    }

    override fun getAdView(): AdView? {
        return adView
    }
}
