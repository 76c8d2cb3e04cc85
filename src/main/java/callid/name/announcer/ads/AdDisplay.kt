/*
 * Shows a loaded native ad view in a container, or hides the ad views if loading fails. loadAd
 * wraps the container, placeholder and ad view in an AdLoadCallback and starts an AdLoaderChain
 * with that callback only when the container is non-null. On success the callback puts the loaded
 * view in the container in place of the placeholder. On failure it hides the ad view and the
 * container.
 */
package callid.name.announcer.ads

import android.content.Context
import android.content.res.Resources
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import callid.name.announcer.R

object AdDisplay {

    /**
     * Converts dp to pixels using the system display density and drops the fraction: at density
     * 2.75, 90 dp gives 247 px.
     */
    private fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

    // Fills in an empty sponsored label, then puts the ad in the container in place of the placeholder.
    private fun placeAd(nativeAd: View?, adContainer: FrameLayout?, adPlaceHolder: TextView?, context: Context) {
        nativeAd?.findViewById<TextView>(R.id.mediationAds_tv_sponsored)?.let {
            if (it.text.toString().isEmpty()) {
                it.visibility = View.VISIBLE
                it.text = context.getString(R.string.mopub_label_sponsored)
            }
        }
        // Clearing the container first leaves it with one child, so a repeat load replaces the
        // previous ad.
        adContainer?.removeAllViews()
        adContainer?.addView(nativeAd, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 90.dpToPx()))
        adPlaceHolder?.visibility = View.GONE
    }

    fun loadAd(adContainer: FrameLayout?, adView: View?, adPlaceHolder: TextView?) {
        val callback = AdLoadCallback(adContainer, adPlaceHolder, adView)
        if (adContainer != null) {
            AdLoaderChain(adContainer, callback).start()
        }
    }

    class AdLoadCallback(
        private val adContainer: FrameLayout?,
        private val adPlaceHolder: TextView?,
        private val adView: View?
    ) : AdLoader.LoaderListener {
        override fun onAdLoaded(nativeAd: View?) {
            nativeAd?.run {
                val context = nativeAd.context ?: return
                placeAd(nativeAd, adContainer, adPlaceHolder, context)
                Log.d("AdLoading : Success", "Success")
            }
        }

        override fun onAdFailed() {
            Log.d("AdLoading : Fail", "Failed")
            adView?.setVisibility(View.GONE)
            adContainer?.setVisibility(View.GONE)
        }
    }

}
