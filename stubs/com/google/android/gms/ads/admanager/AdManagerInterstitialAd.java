// Stand-in for com.google.android.gms.ads.admanager.AdManagerInterstitialAd (Google Mobile Ads SDK, not served by Maven
// here): test units (see MobileAdsAccess) load a plain interstitial; other units get the network error.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAdsAccess;

public final class AdManagerInterstitialAd {
    private FullScreenContentCallback fullScreenContentCallback;

    private AdManagerInterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdManagerAdRequest adRequest,
            AdManagerInterstitialAdLoadCallback loadCallback) {
        MobileAdsAccess.deliver(MobileAdsAccess.servesTestAd(adUnitId), new AdManagerInterstitialAd(), loadCallback);
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }
}
