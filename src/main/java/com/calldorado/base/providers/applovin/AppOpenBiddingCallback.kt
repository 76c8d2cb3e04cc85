package com.calldorado.base.providers.applovin

/**
 * Display and click events for app-open ads. Clicks carry AppOpenBiddingLoader.
 */
interface AppOpenBiddingCallback {
    fun onAdDisplayed()
    fun onAdClicked(appLovinAppOpenBiddingLoader: AppOpenBiddingLoader?)
}
