// Stand-in for com.google.android.gms.ads.appopen.AppOpenAd (Google Mobile Ads SDK, not served by Maven here): test
// units (see MobileAdsAccess) load a plain app-open ad; other units get the network error.
package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAdsAccess;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public abstract class AppOpenAd {
    public static void load(Context context, String adUnitId, AdManagerAdRequest adRequest, int orientation,
            AppOpenAdLoadCallback loadCallback) {
        MobileAdsAccess.deliver(MobileAdsAccess.servesTestAd(adUnitId), new AppOpenAd() {
        }, loadCallback);
    }

    private FullScreenContentCallback fullScreenContentCallback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
