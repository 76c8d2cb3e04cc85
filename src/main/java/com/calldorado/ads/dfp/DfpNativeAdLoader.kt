/*
 * Requests one native ad, inflates the module's native layout, binds the ad's assets into it and
 * exposes the result through a LinearLayout container. Load results, clicks and impressions are
 * handled by a DfpBannerListener bound to this loader. The ad itself arrives through the
 * forNativeAd callback, which builds the layout. The destroyed flag is shared by loadAd, that
 * callback and destroy, so an ad that arrives after destroy is discarded rather than shown.
 */
package com.calldorado.ads.dfp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.calldorado.base.ConfigHelper
import com.calldorado.base.listeners.AdLoaderListener
import com.calldorado.base.loaders.BaseAdLoader
import com.calldorado.base.logging.ClogLogger
import com.calldorado.base.models.AdProfileModel
import com.calldorado.dfp.DfpResourceIds
import com.calldorado.dfp.DfpViewIds
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DfpNativeAdLoader constructor(
    context: Context,
    loaderListener: AdLoaderListener,
    adProfileModel: AdProfileModel
) : BaseAdLoader(context, loaderListener, adProfileModel) {

    /**
     * Readable from outside, but replaced only by the forNativeAd callback.
     */
    var nativeAd: NativeAd? = null
        private set
    private var destroyed = false

    /**
     * Created once and reused; each built layout replaces its previous content.
     */
    private var adContainer: LinearLayout = LinearLayout(context)

    private val adUnitId = "/6499/example/native"

    override fun loadAd() {
        destroyed = false
        // Debug builds load from the test ad unit
        val builder = AdLoader.Builder(getContext(), if (ConfigHelper.isDebugEnabled()) adUnitId else getAdProfileModel().adUnit)
        // This callback can fire after destroy(). In that case destroy() is called on the incoming ad
        // and it is dropped, so nativeAd is not replaced.
        builder.forNativeAd { ad: NativeAd ->
            if (destroyed) {
                ad.destroy()
                return@forNativeAd
            }
            nativeAd = ad
            buildNativeLayout()
        }

        // DfpBannerListener checks isDestroyed on this loader, so after destroy it reports no
        // further load results or clicks.
        builder.withAdListener(DfpBannerListener(getContext(), this@DfpNativeAdLoader))
        builder.withNativeAdOptions(
            NativeAdOptions.Builder()
                .setAdChoicesPlacement(0)
                .setMediaAspectRatio(2)
                .build()
        )
        builder.build().loadAd(
            AdManagerAdRequest.Builder().build()
        )
    }

    private fun buildNativeLayout() {
        // Inflated without a parent. Every view lookup below uses !! and throws if the layout
        // lacks that id.
        val nativeAdLayout =
            LayoutInflater.from(getContext()).inflate(DfpResourceIds.layoutId, null, false)

        val adView: NativeAdView = nativeAdLayout.findViewById(DfpViewIds.nativeAdView)!!
        val headlineView: TextView = nativeAdLayout.findViewById(DfpViewIds.headline)!!
        headlineView.text = nativeAd?.headline
        adView.headlineView = headlineView

        val advertiserView: TextView = nativeAdLayout.findViewById(DfpViewIds.advertiser)!!
        // The advertiser view is hidden and left unregistered when the ad has no advertiser or an
        // empty one.
        if (nativeAd?.advertiser?.isNotEmpty() == true) {
            advertiserView.text = nativeAd?.advertiser
            adView.advertiserView = advertiserView
        } else {
            advertiserView.visibility = View.GONE
        }

        val bodyView: TextView = nativeAdLayout.findViewById(DfpViewIds.body)!!
        bodyView.text = nativeAd?.body
        adView.bodyView = bodyView

        val ctaView: Button = nativeAdLayout.findViewById(DfpViewIds.callToAction)!!
        ctaView.text = nativeAd?.callToAction
        adView.callToActionView = ctaView

        val mediaView: MediaView = nativeAdLayout.findViewById(DfpViewIds.media)!!
        // Without media content, the media view is hidden and not registered with the ad view.
        if(nativeAd?.mediaContent != null) {
            mediaView.setMediaContent(nativeAd?.mediaContent)
            adView.mediaView = mediaView
        } else {
            mediaView.visibility = View.GONE
        }

        // Hides the label view only when the ad was served by the adapter with exactly this class
        // name.
        if(nativeAd?.responseInfo?.mediationAdapterClassName ==
            "com.google.ads.mediation.admob.AdMobAdapter") {
            ClogLogger.debug(getLogTag(),"buildNativeLayout: DFP layout")
            nativeAdLayout.findViewById<View>(DfpViewIds.adMobLabel)!!.visibility = View.GONE
        }

        // Registers the bound asset views with the ad; the layout then replaces any earlier one in
        // the container.
        nativeAd?.let { adView.setNativeAd(it) }
        adContainer.removeAllViews()
        adContainer.addView(nativeAdLayout.rootView)
    }

    override fun destroy() {
        destroyed = true
        // The flag is set at once, while the SDK ad is destroyed later on the main dispatcher.
        CoroutineScope(Dispatchers.Main).launch {
            nativeAd?.destroy()
        }
    }

    override fun isDestroyed(): Boolean {
        return destroyed
    }

    override fun getAdContainer(): LinearLayout {
        return adContainer
    }
}
