/*
 * Loads one AppLovin MAX native ad for an ad unit key into a MaxNativeAdView built from
 * layout_applovin_ad. loadAd creates a MaxNativeAdLoader with an AppLovinLoadListener and sets the
 * mediation provider. It then either initializes the SDK and loads in its callback, or loads at
 * once. The listener passes the rendered view to the chain and swaps the ad field, destroying the
 * ad it replaces. The container's context must be an Activity.
 */
package callid.name.announcer.ads

import android.app.Activity
import android.view.ViewGroup
import callid.name.announcer.R
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration

class AppLovinLoader(
    private val container: ViewGroup,
    private val adUnit: AdKey
) : AdLoader() {

    class AppLovinLoadListener(
        private val listener: LoaderListener?,
        private val appLovinLoader: AppLovinLoader,
        private val loader: MaxNativeAdLoader
    ) : MaxNativeAdListener() {

        override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
            listener?.onAdFailed()
        }

        /**
         * The new view is reported first; then the previous ad is destroyed through the loader
         * given to this listener, and ad holds the new one for the next replacement.
         */
        override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {

            listener?.onAdLoaded(nativeAdView)
            // Destroy the previously loaded ad before keeping the new one
            if (appLovinLoader.ad != null) {
                loader.destroy(appLovinLoader.ad)
            }
            appLovinLoader.ad = ad
        }

    }

    /**
     * Latest loaded ad; written only by AppLovinLoadListener.
     */
    private var ad: MaxAd? = null

    /**
     * The binder maps each ad asset to a view id in layout_applovin_ad, and the SDK fills those
     * views when an ad loads into this view.
     */
    private fun createAdView(context: Activity): MaxNativeAdView {

        // Create a native ad view binder
        val nativeAdViewBinder = MaxNativeAdViewBinder.Builder(R.layout.layout_applovin_ad)
            .setOptionsContentViewGroupId(R.id.ad_options_view)
            .setTitleTextViewId(R.id.native_ad_title)
            .setBodyTextViewId(R.id.native_ad_text)
            .setAdvertiserTextViewId(R.id.mediationAds_tv_sponsored)
            .setIconImageViewId(R.id.native_ad_icon_image)
            .setCallToActionButtonId(R.id.mediationAds_tv_callToAction)
            .build()

        // Create program-specific native ad view
        return MaxNativeAdView(nativeAdViewBinder, context)

    }

    /**
     * Starts the load, then disables automatic retry for the MREC format in the SDK-wide settings.
     */
    private fun loadAfterInit(
        loader: MaxNativeAdLoader,
        sdkConfiguration: AppLovinSdkConfiguration
    ) {
        loader.loadAd(createAdView(container.context as Activity))
        AppLovinSdk.getInstance(container.context).settings.setExtraParameter(
            "disable_auto_retry_ad_formats",
            MaxAdFormat.MREC.label
        )
    }

    override fun loadAd(loaderListener: LoaderListener?) {
        if (adUnit.key.isNullOrEmpty()) {
            loaderListener?.onAdFailed()
            return
        }
        val adUnitId = adUnit.key

        // A new loader is created on each call, with automatic retry disabled for the native
        // format.
        val loader = MaxNativeAdLoader(adUnitId, container.context as Activity)

        loader.setExtraParameter(
            "disable_auto_retry_ad_formats",
            MaxAdFormat.NATIVE.label
        )

        loader.setNativeAdListener(
            AppLovinLoadListener(
                loaderListener,
                this,
                loader
            )
        )

        AppLovinSdk.getInstance(container.context).setMediationProvider("max")
        // If the SDK is uninitialized, loading waits for initializeSdk's callback. Otherwise it
        // starts now and skips loadAfterInit along with its MREC setting.
        if (!AppLovinSdk.getInstance(container.context).isInitialized) {
            AppLovinSdk.getInstance(container.context).initializeSdk {
                loadAfterInit(loader, it)
            }
        } else {
            loader.loadAd(
                createAdView(container.context as Activity)
            )
        }

    }
}
