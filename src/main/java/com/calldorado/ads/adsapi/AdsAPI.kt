package com.calldorado.ads.adsapi

import android.content.Context
import com.calldorado.ads.adsapi.models.AdRequest
import com.calldorado.base.ConfigHelper
import com.calldorado.base.logging.ClogLogger
import com.calldorado.base.models.AdProfileModel
import org.json.JSONArray
import org.json.JSONObject

/**
 * Entry point of the ad layer. It holds the zones read from the ad config (cdo_ads/waterfall: each key
 * a zone, each value its waterfall as a list of profiles), starts requests on them, and passes every ad
 * and waterfall event to the stat callback the SDK registers.
 */
object AdsAPI {

    @JvmField
    val instance: AdsAPI = this

    private const val TAG = "7.0_AdsAPI"
    private const val STAT_TYPE = "CDO_STAT_V7_AD"

    private val zones = HashMap<String, JSONArray>()
    private var statCallback: ((HashMap<String, String>) -> Unit)? = null

    /**
     * Replaces the known zones by those in the config. Returns false when the config holds no zone with
     * a usable waterfall.
     */
    fun initZones(waterfall: JSONObject, context: Context): Boolean {
        val newZones = HashMap<String, JSONArray>()
        val keys = waterfall.keys()
        while (keys.hasNext()) {
            val zone = keys.next()
            val profiles = waterfall.optJSONArray(zone) ?: continue
            try {
                parseProfiles(profiles)
                newZones[zone] = profiles
            } catch (e: Exception) {
                ClogLogger.debug(TAG, "initZones: zone $zone skipped, ${e.message}")
            }
        }
        synchronized(zones) {
            zones.clear()
            zones.putAll(newZones)
        }
        ClogLogger.debug(TAG, "initZones: ${newZones.keys}")
        return newZones.isNotEmpty()
    }

    /**
     * A fresh copy of the zone's profiles, so each request may set zone and request time on its own.
     */
    fun getZoneProfiles(zone: String): List<AdProfileModel> {
        val profiles = synchronized(zones) { zones[zone] } ?: return emptyList()
        return parseProfiles(profiles)
    }

    /**
     * Starts the zone's waterfall for this request; a zone without profiles ends the waterfall in ERROR.
     */
    fun loadAds(adRequest: AdRequest) {
        adRequest.loadAds(getZoneProfiles(adRequest.getZone()))
    }

    fun setStatCallback(callback: (HashMap<String, String>) -> Unit) {
        statCallback = callback
    }

    fun setTestMode(testMode: Boolean) {
        ConfigHelper.setDebugEnabled(testMode)
    }

    /**
     * Passes one event to the stat callback, typed as an ad stat unless it says otherwise.
     */
    @JvmStatic
    fun sendEvent(adsAPI: AdsAPI, params: HashMap<String, String>) {
        if (!params.containsKey("type")) {
            params["type"] = STAT_TYPE
        }
        ClogLogger.debug(TAG, "sendEvent $params")
        adsAPI.statCallback?.invoke(params)
    }

    private fun parseProfiles(profiles: JSONArray): List<AdProfileModel> {
        val list = ArrayList<AdProfileModel>()
        for (i in 0 until profiles.length()) {
            list.add(AdProfileModel.fromJson(profiles.getJSONObject(i)))
        }
        return list
    }

    /**
     * Events of one AdRequest and its waterfall. Each callback by default reports the event through
     * AdEventTracker to sendEvent; a host overrides the ones it acts on and may call the default too.
     */
    interface AdRequestListener {
        fun onAdRequested(request: AdRequest, params: HashMap<String, String>) =
            AdEventTracker.reportAdRequested(this, request, params)

        fun onLoaded(request: AdRequest, params: HashMap<String, String>) =
            AdEventTracker.reportAdLoaded(this, request, params)

        fun onAdFailed(request: AdRequest, params: HashMap<String, String>) =
            AdEventTracker.reportAdFailed(this, request, params)

        fun onAdError(request: AdRequest, params: HashMap<String, String>) =
            AdEventTracker.reportAdError(this, request, params)

        fun onError(request: AdRequest, params: HashMap<String, String>) =
            AdEventTracker.reportAdError(this, request, params)

        fun onDisplayed(request: AdRequest, params: HashMap<String, String>) =
            AdEventTracker.reportAdDisplayed(this, request, params)

        fun onAdRevenue(request: AdRequest, params: HashMap<String, String>) =
            AdEventTracker.reportAdRevenue(this, request, params)

        fun onViewed(request: AdRequest, params: HashMap<String, String>) =
            AdEventTracker.reportAdViewed(this, request, params)

        fun onImpression(request: AdRequest, params: HashMap<String, String>) =
            AdEventTracker.reportAdImpression(this, request, params)

        fun onClicked(request: AdRequest, params: HashMap<String, String>) =
            AdEventTracker.reportAdClicked(this, request, params)

        fun onAdReward(request: AdRequest, params: HashMap<String, String>) =
            AdEventTracker.reportAdRewarded(this, request, params)

        fun onAdCancelled(request: AdRequest, params: HashMap<String, String>) =
            AdEventTracker.reportAdCancelled(this, request, params)

        fun onClosed(request: AdRequest, params: HashMap<String, String>) =
            AdEventTracker.reportAdClosed(this, request, params)

        fun onAdTimeout(request: AdRequest, params: HashMap<String, String>) =
            AdEventTracker.reportAdTimeout(this, request, params)

        fun onAdSuccess(request: AdRequest, params: HashMap<String, String>) =
            AdEventTracker.reportAdSuccess(this, request, params)

        fun onAdProviderInitialized(request: AdRequest, params: HashMap<String, String>) =
            AdEventTracker.reportAdProviderInitialized(this, request, params)

        fun onOverlayClicked(request: AdRequest, params: HashMap<String, String>) =
            AdEventTracker.reportAdOverlayClicked(this, request, params)

        fun onWaterfallStarted(request: AdRequest, params: HashMap<String, String>) =
            AdEventTracker.reportWaterfallStarted(this, request, params)

        fun onWaterfallFailed(request: AdRequest, params: HashMap<String, String>) =
            AdEventTracker.reportWaterfallFailed(this, request, params)

        fun onWaterfallError(request: AdRequest, params: HashMap<String, String>) =
            AdEventTracker.reportWaterfallError(this, request, params)

        fun onRequestFailed(request: AdRequest, params: HashMap<String, String>) =
            AdEventTracker.reportWaterfallError(this, request, params)

        fun onWaterfallSuccess(request: AdRequest, params: HashMap<String, String>) =
            AdEventTracker.reportWaterfallSuccess(this, request, params)

        fun onWaterfallPaused(request: AdRequest, params: HashMap<String, String>) =
            AdEventTracker.reportWaterfallPaused(this, request, params)

        fun onWaterfallResumed(request: AdRequest, params: HashMap<String, String>) =
            AdEventTracker.reportWaterfallResumed(this, request, params)

        fun onWaterfallCancelled(request: AdRequest, params: HashMap<String, String>) =
            AdEventTracker.reportWaterfallCancelled(this, request, params)
    }
}
