/*
 * Display and click events for interstitials; clicks carry a nullable InterstitialBiddingLoader.
 */
package com.calldorado.base.providers.applovin

interface InterstitialBiddingCallback {
    fun onAdClicked(appLovinInterstitialBiddingLoader: InterstitialBiddingLoader?)
    fun onAdDisplayed()
}
