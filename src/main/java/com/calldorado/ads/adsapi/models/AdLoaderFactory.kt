/*
 * Chooses and constructs the ad loader for one ad profile. It matches the profile's provider
 * string against AdProvider names, then matches its AdType. Every loader gets the same context,
 * listener and profile; only AdManagerLoader takes them in a different order. Callers get null
 * when the provider and type pair has no loader or when construction throws, so they must handle a
 * missing loader.
 */
package com.calldorado.ads.adsapi.models

import android.content.Context
import com.calldorado.ads.dfp.AdManagerLoader
import com.calldorado.ads.dfp.AppOpenLoader
import com.calldorado.ads.dfp.BannerLoader
import com.calldorado.ads.dfp.DfpInterstitialLoader
import com.calldorado.ads.dfp.DfpNativeAdLoader
import com.calldorado.base.listeners.AdLoaderListener
import com.calldorado.base.loaders.AdLoader
import com.calldorado.base.loaders.BaseAdLoader
import com.calldorado.base.logging.ClogLogger
import com.calldorado.base.models.AdProfileModel
import com.calldorado.base.models.AdProvider
import com.calldorado.base.models.AdType
import com.calldorado.base.providers.AppLovinBannerLoader
import com.calldorado.base.providers.applovin.AppLovinNativeLoader
import com.calldorado.base.providers.applovin.AppLovinRewardedBiddingLoader
import com.calldorado.base.providers.applovin.AppOpenBiddingLoader
import com.calldorado.base.providers.applovin.InterstitialBiddingLoader

/**
 * Class that takes in the information about the ad profile and creates an associated ad loader
 * for it. The ad loader is returned.
 */

class AdLoaderFactory {
    /**
     * Lives in the companion object, so callers use AdLoaderFactory.createAdLoader without an
     * instance.
     */
    companion object {
        /**
         * General method for building different ad loaders based on the provided ad profile.
         *
         * @param context Context
         * @param adProfileModel AdProfileModel
         * @param listener AdLoaderListener
         * @return AdLoader?
         */
        fun createAdLoader(
            context: Context,
            adProfileModel: AdProfileModel,
            listener: AdLoaderListener
        ): AdLoader? {
            // Any exception from a loader constructor is caught and logged, so creation failures
            // surface only as a null return.
            try {
                var adLoader: BaseAdLoader? = null
                // The provider is compared as a string against enum names, so it must match a
                // constant's spelling exactly, including case; an unknown provider leaves adLoader
                // null.
                when (adProfileModel.getProvider()) {
                    AdProvider.dfp.name -> {
                        // For example, provider dfp with type NATIVE matches no branch and yields
                        // null, while dfp_open_bidding with NATIVE builds a DfpNativeAdLoader.
                        when (adProfileModel.getType()) {
                            AdType.BANNER -> adLoader =
                                AdManagerLoader(context, adProfileModel, listener)
                            AdType.INTERSTITIAL -> adLoader =
                                DfpInterstitialLoader(context, listener, adProfileModel)
                            AdType.APPOPEN -> adLoader =
                                AppOpenLoader(context, listener, adProfileModel)
                            else -> {}
                        }
                    }
                    // Open bidding covers only native and banner ads; other types leave adLoader
                    // null.
                    AdProvider.dfp_open_bidding.name -> {
                        when (adProfileModel.getType()) {
                            AdType.NATIVE -> adLoader =
                                DfpNativeAdLoader(context, listener, adProfileModel)
                            AdType.BANNER -> adLoader =
                                BannerLoader(context, listener, adProfileModel)

                            else -> {
                            }
                        }
                    }
                    AdProvider.applovin.name -> {
                        // Any type not listed here leaves adLoader null.
                        when (adProfileModel.getType()) {
                            AdType.NATIVE -> adLoader =
                                AppLovinNativeLoader(context, listener, adProfileModel)
                            AdType.BANNER -> adLoader =
                                AppLovinBannerLoader(context, listener, adProfileModel)
                            AdType.INTERSTITIAL -> adLoader =
                                InterstitialBiddingLoader(context, listener, adProfileModel)
                            AdType.REWARDED -> adLoader =
                                AppLovinRewardedBiddingLoader(context, listener, adProfileModel)
                            AdType.APPOPEN -> adLoader =
                                AppOpenBiddingLoader(context, listener, adProfileModel)
                        }
                    }
                }
                // This is null too when no branch matched.
                return adLoader
            } catch (ex: Exception) {
                ClogLogger.debug("AdloaderFactory", "createAdLoader Exception " + ex.message)
            }
            return null
        }

    }
}
