// Stand-in for com.google.android.gms.ads.BaseAdView (Google Mobile Ads SDK, not served by Maven here): a banner view
// that shows a plain test banner for test units (see MobileAdsAccess) and otherwise reports the network error.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean loaded;
    private boolean impressionSent;
    private boolean destroyed;

    protected BaseAdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * The SDK lets the unit ID and ad size be set only once per view and throws on a second call.
     * This setter and setAdSize just overwrite.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        destroyed = false;
        final boolean fill = MobileAdsAccess.servesTestAd(adUnitId);
        MobileAdsAccess.post(() -> {
            if (destroyed) {
                return;
            }
            if (fill) {
                showTestBanner();
                loaded = true;
                impressionSent = false;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                if (isAttachedToWindow()) {
                    sendImpression();
                }
            } else if (adListener != null) {
                adListener.onAdFailedToLoad(MobileAdsAccess.networkError());
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    private void showTestBanner() {
        removeAllViews();
        TextView banner = new TextView(getContext());
        banner.setText("Test Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(Color.LTGRAY);
        banner.setOnClickListener(v -> {
            if (adListener != null) {
                adListener.onAdClicked();
                adListener.onAdOpened();
            }
        });
        float density = getResources().getDisplayMetrics().density;
        int width = adSize == null || adSize.getWidth() < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (adSize.getWidth() * density);
        // A smart banner's height here is a fixed 50 dp, where the SDK picks it from the screen
        // height.
        int height = adSize == null || adSize.getHeight() < 0 ? (int) (50 * density) : (int) (adSize.getHeight() * density);
        addView(banner, new LayoutParams(width, height, Gravity.CENTER));
    }

    private void sendImpression() {
        if (loaded && !impressionSent && adListener != null) {
            impressionSent = true;
            adListener.onAdImpression();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        sendImpression();
    }
}
