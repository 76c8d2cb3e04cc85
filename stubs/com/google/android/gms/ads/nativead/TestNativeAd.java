// Part of the stand-in for the Google Mobile Ads SDK (not served by Maven here): the plain test native ad that
// com.google.android.gms.ads.AdLoader delivers for test units.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.ResponseInfo;

public final class TestNativeAd extends NativeAd {
    private final ResponseInfo responseInfo;
    private final AdListener adListener;
    private boolean destroyed;
    private boolean impressionSent;

    public TestNativeAd(ResponseInfo responseInfo, AdListener adListener) {
        this.responseInfo = responseInfo;
        this.adListener = adListener;
    }

    @Override
    public String getHeadline() {
        return "Test Ad: Google Native Ad";
    }

    @Override
    public String getBody() {
        return "This is a test native ad.";
    }

    @Override
    public String getCallToAction() {
        return "Open";
    }

    @Override
    public String getAdvertiser() {
        return "Google";
    }

    @Override
    public Image getIcon() {
        return null;
    }

    @Override
    public MediaContent getMediaContent() {
        return null;
    }

    @Override
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /**
     * Destroying only sets a flag, which stops later impression and click callbacks; the SDK's
     * destroy also frees the ad's resources.
     */
    @Override
    public void destroy() {
        destroyed = true;
    }

    void impression() {
        if (!destroyed && !impressionSent && adListener != null) {
            impressionSent = true;
            adListener.onAdImpression();
        }
    }

    void click() {
        if (!destroyed && adListener != null) {
            adListener.onAdClicked();
            adListener.onAdOpened();
        }
    }
}
