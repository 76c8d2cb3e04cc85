package com.calldorado.base.listeners;

import android.os.Bundle;

import com.calldorado.base.loaders.AdLoader;
import com.calldorado.base.models.CalldoradoAdsError;

/**
 * What a provider loader reports to its waterfall.
 */
public interface AdLoaderListener {
    void onAdLoaderSuccess(AdLoader adLoader, String type);

    void onAdLoaderFailed(AdLoader adLoader, CalldoradoAdsError error);

    void onProviderInitialized(AdLoader adLoader, String providerName, long initTime);

    void onReward(AdLoader adLoader, int reward, String type);

    void onRevenue(AdLoader adLoader, double revenue, String type);

    void onAdRevenueParams(AdLoader adLoader, Bundle params);
}
