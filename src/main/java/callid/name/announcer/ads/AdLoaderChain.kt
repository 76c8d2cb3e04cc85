/*
 * Tries ad providers one after another until one delivers a view. start reads the prioritized
 * keys, turns each into a provider-specific loader, and loads them in order. Each failure advances
 * index and tries the next loader, and the outer listener gets onAdFailed only after the last one
 * fails.
 */
package callid.name.announcer.ads

import android.view.View
import android.view.ViewGroup

class AdLoaderChain(
    private val container: ViewGroup,
    private val listener: AdLoader.LoaderListener?
) {

    var index = 0

    private fun buildLoaders(priorities: List<AdKey?>): ArrayList<AdLoader> {
        val loaders = arrayListOf<AdLoader>()
        priorities.forEach {
            if (it != null) {
                // Matching is a case-sensitive substring test in this order, so a name containing
                // both "Admob" and "AppLovin" becomes an AdmobLoader; null and unmatched keys are
                // skipped.
                if (it.provider.contains("Admob")) {
                    loaders.add(AdmobLoader(container, it))
                } else if (it.provider.contains("AppLovin")) {
                    loaders.add(AppLovinLoader(container, it))
                } else if (it.provider.contains("AdManager")) {
                    loaders.add(AdManagerLoader(container, it))
                } else {
                    return@forEach
                }

            }
        }
        return loaders
    }

    private fun loadCurrent(loaders: ArrayList<AdLoader>) {
        // Example: with three loaders where the first two fail, index goes 0, 1, 2, the third
        // loads, and the outer listener gets a single onAdLoaded.
        val c = object : AdLoader.LoaderListener {
            override fun onAdLoaded(adView: View?) {
                listener?.onAdLoaded(adView)
            }

            override fun onAdFailed() {
                this@AdLoaderChain.index++
                if (this@AdLoaderChain.index >= loaders.size) {
                    listener?.onAdFailed()
                } else {
                    loadCurrent(loaders)
                }

            }
        }

        // With an empty loader list nothing is requested and the outer listener hears nothing.
        if (index < loaders.size) {
            val loader = loaders[index]
            if (loader != null) {
                loader.loadAd(c)
            } else {
                c.onAdFailed()
            }
        }
    }

    fun start() {
        loadCurrent(buildLoaders(AdKeyProvider.loadAdKeys()))
    }

}
