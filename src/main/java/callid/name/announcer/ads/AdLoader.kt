/*
 * Base for one-shot ad loaders that report either a ready view or a failure to a listener.
 */
package callid.name.announcer.ads

import android.view.View

abstract class AdLoader {

    abstract fun loadAd(loaderListener: LoaderListener?)

    interface LoaderListener {
        fun onAdLoaded(adView: View?)
        fun onAdFailed()
    }
}
