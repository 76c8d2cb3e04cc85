/*
 * Loads one native ad through the Google Mobile Ads SDK for an ad unit key and reports it as an
 * inflated ad_unified view. loadAd builds an SDK ad loader whose native callback runs showNativeAd
 * and whose AdListener reports failures. showNativeAd releases the previous ad, binds the new one
 * into the layout and hands the view to the listener. The nativeAd field is the only state carried
 * between loads.
 */
package callid.name.announcer.ads

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import callid.name.announcer.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView

class AdManagerLoader(
    private val container: ViewGroup,
    private val adUnit: AdKey
) : AdLoader() {

    /**
     * Most recent ad passed to the listener; kept so it can be destroyed when a newer one arrives.
     */
    private var nativeAd: NativeAd? = null

    /**
     * Handles only failures, since success arrives through the forNativeAd callback; the ad unit
     * key is logged after the failure is forwarded.
     */
    class AdManagerLoadListener(
        private val listener: LoaderListener?,
        private val manager: AdManagerLoader
    ) : AdListener() {
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            listener?.onAdFailed()
            Log.d("adManager-failed", manager.adUnit.key)
        }
    }

    /**
     * Starts SDK initialization with the container's context on every construction; the completion
     * status is ignored and loadAd does not wait for it.
     */
    init {
        MobileAds.initialize(container.context) { status ->

        }
    }

    private fun showNativeAd(
        inflater: LayoutInflater,
        loaderListener: LoaderListener?,
        nativeAd: NativeAd
    ) {
        // Release the previously shown ad before replacing it
        if (this.nativeAd != null) {
            this.nativeAd!!.destroy()
        }

        this.nativeAd = nativeAd
        // Inflated with no parent, so whoever receives onAdLoaded must attach the view.
        val adView =
            inflater.inflate(R.layout.ad_unified, null) as NativeAdView
        bindNativeAd(nativeAd, adView)

        loaderListener?.onAdLoaded(adView)
    }


    /**
     * Assigns the asset views on the NativeAdView and fills them from the ad; setNativeAd
     * registers the ad only after every asset is set.
     */
    private fun bindNativeAd(nativeAd: NativeAd, adView: NativeAdView) {
        adView.headlineView = adView.findViewById(R.id.native_ad_title)
        adView.bodyView = adView.findViewById(R.id.native_ad_body)
        adView.callToActionView = adView.findViewById(R.id.native_ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.native_icon_view)

        (adView.headlineView as TextView).setText(nativeAd.headline)

        // A missing body or call to action becomes INVISIBLE and keeps its layout space, while a
        // missing icon becomes GONE and collapses.
        if (nativeAd.body == null) {
            adView.bodyView?.setVisibility(View.INVISIBLE)
        } else {
            adView.bodyView?.setVisibility(View.VISIBLE)
            (adView.bodyView as TextView).setText(nativeAd.body)
        }

        if (nativeAd.callToAction == null) {
            adView.callToActionView?.setVisibility(View.INVISIBLE)
        } else {
            adView.callToActionView?.setVisibility(View.VISIBLE)
            (adView.callToActionView as Button).setText(nativeAd.callToAction)
        }

        if (nativeAd.icon == null) {
            adView.iconView?.setVisibility(View.GONE)
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                nativeAd.icon?.drawable
            )
            adView.iconView?.setVisibility(View.VISIBLE)
        }

        adView.setNativeAd(nativeAd);
    }

    override fun loadAd(loaderListener: LoaderListener?) {
        // An empty key fails synchronously, so the chain moves to the next provider before any SDK
        // call.
        if (adUnit.key.isNullOrEmpty()) {
            loaderListener?.onAdFailed()
            return
        }
        val builder = com.google.android.gms.ads.AdLoader.Builder(container.context, adUnit.key)

        val inflater = container.context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Uses default native options and a default request; the result arrives later through
        // forNativeAd on success or AdManagerLoadListener on failure.
        builder
            .forNativeAd { showNativeAd(inflater, loaderListener, it) }
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            .withAdListener(
                AdManagerLoadListener(loaderListener, this)
            )
            .build().loadAd(
                AdRequest.Builder().build()
            )
    }
}
