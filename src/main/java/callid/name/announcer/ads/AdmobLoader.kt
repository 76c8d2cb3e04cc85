/*
 * Loads a native ad through the Google Mobile Ads SDK and binds it into the ad_unified layout,
 * adjusting text limits and the attribution label to whether the serving adapter is AdMob. loadAd
 * configures an SDK loader whose native callback runs showAd and whose AdListener forwards
 * failures. showAd drops ads that arrive after the Activity is gone, and otherwise binds the ad
 * and reports the view. Unlike AdManagerLoader, it keeps no reference to the shown ad.
 */
package callid.name.announcer.ads

import android.app.Activity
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
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import java.util.Locale

class AdmobLoader(
    private val container: ViewGroup,
    private val adUnit: AdKey
) : AdLoader() {

    /**
     * Reports only load failures to the chain; successful loads come through forNativeAd.
     */
    class AdmobLoadListener(
        private val listener: LoaderListener?,
    ) : AdListener() {
        override fun onAdFailedToLoad(adError: LoadAdError) {
            listener?.onAdFailed()
        }
    }

    private fun showAd(
        inflater: LayoutInflater,
        loaderListener: LoaderListener?,
        nativeAd: NativeAd,
    ) {

        // An ad that arrives after the Activity is destroyed goes to destroy() and is never inflated or
        // reported. The context must be an Activity, or this cast throws.
        if ((container.context as Activity).isDestroyed) {
            nativeAd.destroy()
        } else {
            // Inflated without a parent; attaching it is left to the onAdLoaded receiver.
            val adView =
                inflater.inflate(R.layout.ad_unified, null) as NativeAdView
            bindNativeAd(nativeAd, adView)
            loaderListener?.onAdLoaded(adView)
        }
    }

    private fun bindNativeAd(nativeAd: NativeAd, adView: NativeAdView) {
        // The adapter class name decides the layout rules: a null responseInfo, a null name, or a
        // name without "admob" in any letter case counts as non-AdMob.
        val mediationAdapterClassName =
            nativeAd.responseInfo?.mediationAdapterClassName
        val adMob: Boolean = mediationAdapterClassName?.run {
            lowercase(Locale.getDefault()).contains("admob")
        } ?: false
        Log.d("AdMobLogs", "Mediation Adapter Class Name : $mediationAdapterClassName")

        adView.iconView = adView.findViewById(R.id.native_icon_view)
        adView.headlineView = adView.findViewById(R.id.native_ad_title)
        adView.bodyView = adView.findViewById(R.id.native_ad_body)
        adView.callToActionView = adView.findViewById(R.id.native_ad_call_to_action)


        (adView.headlineView as TextView).setText(nativeAd.headline?.run {
            truncate(
                this,
                if (adMob) 25 else 20
            )
        })


        // Exactly one attribution label is visible: the Google one for AdMob, otherwise the other
        // label, whose text is always set to "Ad".
        val fbAttribution = adView.findViewById<TextView>(R.id.facebook_native_ad_attribution)
        fbAttribution.text = "Ad"
        val googleAttribution = adView.findViewById<TextView>(R.id.google_native_ad_attribution)
        if (adMob) {
            fbAttribution.visibility = View.GONE
            googleAttribution.visibility = View.VISIBLE
        } else {
            googleAttribution.visibility = View.GONE
            fbAttribution.visibility = View.VISIBLE
        }

        // The body limit is 90 characters for Admob and 75 otherwise. A null body hides the view
        // but keeps its space.
        if (nativeAd.body == null) {
            adView.bodyView?.setVisibility(View.INVISIBLE)
        } else {
            adView.bodyView?.setVisibility(View.VISIBLE)
            nativeAd.body?.let {
                (adView.bodyView as TextView).setText(truncate(it, if (adMob) 90 else 75))
            }
        }

        // A missing call to action keeps its space, but a missing icon collapses with GONE.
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


        // The ad is registered with the view only after every asset view has been assigned and
        // filled.
        adView.setNativeAd(nativeAd)
    }

    /**
     * Keeps the first limit characters and appends three dots, so the result can be limit plus 3
     * long: a 30-character headline with limit 25 becomes 28 characters. Text at or under the
     * limit is returned unchanged.
     */
    private fun truncate(text: String, limit: Int): String {
        return if (text.length > limit) {
            text.substring(0, limit) + "..."
        } else {
            text
        }
    }

    override fun loadAd(loaderListener: LoaderListener?) {
        // An empty key reports failure at once, so the chain can try the next provider without
        // touching the SDK.
        if (adUnit.key.isNullOrEmpty()) {
            loaderListener?.onAdFailed()
            return
        }
        val builder = com.google.android.gms.ads.AdLoader.Builder(container.context, adUnit.key)

        val inflater = container.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater


        builder.forNativeAd { showAd(inflater, loaderListener, it) }
            .withAdListener(AdmobLoadListener(loaderListener))
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            .build()
        // The request goes out through a loader built from the builder configured above, so the
        // native callback, failure listener and options all apply to it.
        builder.build().loadAd(
            AdRequest.Builder().build()
        )


    }
}
