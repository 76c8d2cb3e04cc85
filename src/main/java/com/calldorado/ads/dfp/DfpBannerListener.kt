/*
 * Relays Google Mobile Ads listener events for a view-based ad to the owning AdLoader. Load
 * results go to its loader listener, and clicks and impressions go to its event listener. A
 * destroyed loader gets no click, load or open callbacks, but impressions are passed on either
 * way. Each callback catches any Exception thrown downstream and prints it instead of letting it
 * reach the SDK.
 */
package com.calldorado.ads.dfp

import android.content.Context
import com.calldorado.base.loaders.AdLoader
import com.calldorado.base.logging.ClogLogger
import com.calldorado.base.models.CalldoradoAdsError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class DfpBannerListener constructor(private var context: Context, private var loader: AdLoader) :
    AdListener() {

    companion object {
        private const val TAG = "7.0_DfpAdListener"
    }

    /**
     * Set by onAdClosed and cleared by onAdImpression; while it is set, onAdOpened stops counting
     * an open as a click.
     */
    private var adClosed = false

    override fun onAdClicked() {
        ClogLogger.debug(TAG, "onAdClicked")
        try {
            if(loader.isDestroyed()) {
                return
            }
            loader.getEventListener()?.onAdClicked(loader)
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    override fun onAdClosed() {
        ClogLogger.debug(TAG, "onAdClosed")
        adClosed = true
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        ClogLogger.debug(TAG, "onAdFailedToLoad")
        try {
            if(loader.isDestroyed()) {
                return
            }

            // Each mediation adapter's own error is logged before the single combined failure is
            // reported.
            adError.responseInfo?.adapterResponses?.let { srs ->
                for (sr in srs) {
                    ClogLogger.debug(
                        TAG,
                        "onAdFailedToLoad: Adapter = ${sr.adapterClassName}, error = ${sr.adError?.message}"
                    )
                }
            }
            // The error carries the SDK code, message and domain, plus the network tag and the ad
            // unit from the loader's profile.
            loader.getLoaderListener().onAdLoaderFailed(
                loader, CalldoradoAdsError(
                    adError.code, adError.message, adError.domain,
                    "dfp", loader.getAdProfileModel().adUnit
                )
            )
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    override fun onAdImpression() {
        ClogLogger.debug(TAG, "onAdImpression")
        try {
            adClosed = false
            loader.getEventListener()?.onAdImpression()
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    override fun onAdLoaded() {
        ClogLogger.debug(TAG, "onAdLoaded")
        try {
            if(loader.isDestroyed()) {
                return
            }
            loader.getLoaderListener().onAdLoaderSuccess(loader, "")
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    override fun onAdOpened() {
        ClogLogger.debug(TAG, "onAdOpened")
        try {
            if(loader.isDestroyed()) {
                return
            }
            // An open with no close since the last impression is forwarded as a click through
            // onAdClicked, which checks destruction again before calling the event listener.
            if (!adClosed) {
                onAdClicked()
            }
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }
}
