/*
 * Display and click events for rewarded ads; clicks carry the non-null owning loader.
 */
package com.calldorado.base.providers.applovin

interface RewardedBiddingCallback {
    fun onAdClicked(appLovinRewardedBiddingLoader: AppLovinRewardedBiddingLoader)
    fun onAdDisplayed()
}
