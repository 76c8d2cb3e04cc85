package com.calldorado.sdk.ads

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.calldorado.ads.adsapi.AdsAPI
import com.calldorado.ads.adsapi.models.AdRequest
import com.calldorado.sdk.logging.Logger2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Loads the ad of one zone and publishes its state. A zone that the config's waterfall does not
 * hold gives Empty; a zone it holds gets an ad request.
 *
 * @param isPostload loaded after the call (postload) rather than before it (preload)
 * @param canUseCache whether a cached ad may be used
 */
class AftercallAdLoader(
    private val context: Context,
    val zone: String,
    isPostload: Boolean,
    private val canUseCache: Boolean
) {
    private val state = MutableStateFlow<AdResult>(AdResult.Loading)
    val stateFlow: StateFlow<AdResult> = state

    var adRequest: AdRequest? = null
        private set

    val loadType: String = if (isPostload) "postload" else "preload"

    private var active = true

    init {
        load()
    }

    private fun load() {
        state.value = AdResult.Loading
        if (AdsAPI.getZoneProfiles(zone).isEmpty()) {
            Logger2.log("AftercallAdLoader", "no zone $zone in the waterfall")
            state.value = AdResult.Empty
            return
        }
        val request = AdRequest(context, zone, allowCache = canUseCache, adRequestListener = object : AdsAPI.AdRequestListener {
            override fun onWaterfallSuccess(request: AdRequest, params: HashMap<String, String>) {
                super.onWaterfallSuccess(request, params)
                val view = request.createAdView()
                state.value = if (view != null) AdResult.Success(view, 0L) else AdResult.Failed
            }

            override fun onWaterfallFailed(request: AdRequest, params: HashMap<String, String>) {
                super.onWaterfallFailed(request, params)
                state.value = AdResult.Failed
            }
        })
        adRequest = request
        AdsAPI.loadAds(request)
    }

    fun reload() {
        if (active) load()
    }

    fun setActive(value: Boolean, cause: String) {
        active = value
        Logger2.log("AftercallAdLoader", "$zone active=$value ($cause)")
    }

    fun isAdReady(): Boolean = state.value is AdResult.Success

    fun attachLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> setActive(true, "resume")
                Lifecycle.Event.ON_PAUSE -> setActive(false, "pause")
                else -> {}
            }
        })
    }
}
