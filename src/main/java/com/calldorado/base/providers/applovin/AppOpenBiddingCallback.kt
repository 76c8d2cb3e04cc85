package com.calldorado.base.providers.applovin

/**
 * Display and click events for app-open ads. Clicks carry AppLovinAppOpenBiddingLoader.
 */
interface AppOpenBiddingCallback {
    fun onAdDisplayed()
    fun onAdClicked(appLovinAppOpenBiddingLoader: AppLovinAppOpenBiddingLoader)
}
