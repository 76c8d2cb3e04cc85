/*
 * Wraps the banner loader's view in a new RelativeLayout, centered and full width, so the base ad
 * view can use it as its container. The visibility tracker and overlay manager attach to that
 * wrapper, and getAdContainer builds a fresh wrapper on each call.
 */
package com.calldorado.ads.adsapi

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.calldorado.base.VisibilityTracker
import com.calldorado.base.loaders.AdLoader
import com.calldorado.base.loaders.BaseAdLoader
import com.calldorado.base.logging.ClogLogger
import com.calldorado.base.views.BaseAdView

/**
 * Ad view that places the banner loader's view centered in a RelativeLayout and attaches
 * the visibility tracker and overlay manager to it.
 */
class BannerAdView (context: Context, adLoader: AdLoader): BaseAdView(context, adLoader){
    override fun getAdContainer(): ViewGroup? {
        return createBannerView()
    }

    /**
     * Returns the banner view from the ad_loader
     *
     * @return ViewGroup
     */
    fun createBannerView(): ViewGroup? {
        val relativeLayout = RelativeLayout(appContext)
        var adView: View? = null
        try {
            val layoutParams: RelativeLayout.LayoutParams =
                RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            // The cast assumes the loader is a BaseAdLoader; any other AdLoader throws here, is
            // caught below, and an empty layout is returned.
            adView = (this.adLoader as BaseAdLoader).adView
            if (adView == null) {
                ClogLogger.error("CAdView", "Banner Ad View is null")
                return null
            }
            // A view can have only one parent, so the banner is first detached from any earlier
            // wrapper.
            if (adView.parent != null) {
                (adView.parent as ViewGroup).removeView(adView)
            }
            adView.layoutParams = layoutParams
            relativeLayout.addView(adView)

            val vt: VisibilityTracker? = getVisibilityTracker()
            vt?.attach(relativeLayout)

            getOverlayManager()?.attach(relativeLayout)
        } catch (ex: java.lang.Exception) {
            ClogLogger.debug("AdProfilesRepository", "getBannerView Exception " + ex.message)
        }

        // Null comes back only when the loader has no view; after an exception the possibly
        // partial layout is still returned.
        return relativeLayout
    }
}
