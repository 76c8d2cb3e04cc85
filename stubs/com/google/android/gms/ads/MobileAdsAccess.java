// Part of the stand-in for the Google Mobile Ads SDK (not served by Maven here). There is no ad server here: Google's
// own test ad units (and any unit once test devices are set) get a plain test ad; every other unit fails with the
// SDK's network error. Results arrive on the main thread, as in the SDK.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public final class MobileAdsAccess {
    static final String ERROR_DOMAIN = "com.google.android.gms.ads";
    static final int ERROR_CODE_NETWORK_ERROR = 2;
    static final String TEST_ADAPTER = "com.google.ads.mediation.admob.AdMobAdapter";

    private MobileAdsAccess() {
    }

    /** Whether a request for this unit gets a test ad. */
    public static boolean servesTestAd(String adUnitId) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            return false;
        }
        return adUnitId.startsWith("/6499/example/") || adUnitId.startsWith("ca-app-pub-3940256099942544/")
                || !MobileAds.getRequestConfiguration().getTestDeviceIds().isEmpty();
    }

    static LoadAdError networkError() {
        return new LoadAdError(ERROR_CODE_NETWORK_ERROR, "Network Error.", ERROR_DOMAIN, null,
                new ResponseInfo(null, Collections.<AdapterResponseInfo>emptyList()));
    }

    static ResponseInfo testResponseInfo() {
        return new ResponseInfo(TEST_ADAPTER,
                Collections.singletonList(new AdapterResponseInfo(TEST_ADAPTER, null)));
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static <T> void deliver(boolean fill, T ad, AdLoadCallback<T> callback) {
        post(() -> {
            if (fill) {
                callback.onAdLoaded(ad);
            } else {
                callback.onAdFailedToLoad(networkError());
            }
        });
    }
}
