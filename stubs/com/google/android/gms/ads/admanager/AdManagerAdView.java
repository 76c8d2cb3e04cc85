// Stand-in for com.google.android.gms.ads.admanager.AdManagerAdView (Google Mobile Ads SDK, not served by Maven here).
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public final class AdManagerAdView extends BaseAdView {
    public AdManagerAdView(Context context) {
        super(context);
    }

    /** The first size is the one shown. */
    public void setAdSizes(AdSize... adSizes) {
        if (adSizes != null && adSizes.length > 0) {
            setAdSize(adSizes[0]);
        }
    }

    public void loadAd(AdManagerAdRequest adManagerAdRequest) {
        super.loadAd(adManagerAdRequest);
    }
}
