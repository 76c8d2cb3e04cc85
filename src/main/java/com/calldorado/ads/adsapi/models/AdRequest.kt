package com.calldorado.ads.adsapi.models

import android.content.Context
import com.calldorado.ads.adsapi.AdLifecycleState
import com.calldorado.ads.adsapi.AdRequestStatus
import com.calldorado.ads.adsapi.AdWaterfall
import com.calldorado.ads.adsapi.AdsAPI
import com.calldorado.base.AdOverlayManager
import com.calldorado.base.VisibilityTracker
import com.calldorado.base.ViewTrackerListener
import com.calldorado.base.listeners.AdDismissListener
import com.calldorado.base.listeners.AdEventListener
import com.calldorado.base.loaders.AdLoader
import com.calldorado.base.logging.ClogLogger
import com.calldorado.base.models.AdProfileModel
import com.calldorado.base.views.BaseAdView
import java.util.Locale

/**
 * Represents a unique ad loader and the waterfall of requests that has been set for this
 * Request.
 */
class AdRequest constructor(
    private val context: Context,
    private val zoneStr: String = "",
    private val adListenerObj: AdEventListener? = null,
    private val allowCache: Boolean = false,
    private val externalIdStr: String = "", // Optional
    private var adRequestListener: AdsAPI.AdRequestListener
) {
    /**
     * This empty companion lets extension functions be declared on AdRequest.Companion.
     */
    companion object

    // The current status of this ad request
    private var requestStatus: AdRequestStatus = AdRequestStatus.NOT_STARTED

    // The amount of active views with this request.
    private var activeViews = 0

    // Time that the request was initiated.
    private var requestStartMillis = System.currentTimeMillis()

    // The time at which the user clicked an ad. Do not allow the cache if a click has been done.
    private var clickTimeMillis = 0L

    private var initMessage = ""

    // The current state of this ADRequest
    private var initStatus: AdRequestInitStatus = AdRequestInitStatus.UN_INITIALIZED

    // The current waterfall
    private var waterfall: AdWaterfall = AdWaterfall(context)

    // Tracks which events have already been fired, to mark the first occurrence of each
    private val eventFlags: HashMap<String, Boolean> = hashMapOf(
        "displayed" to false,
        "viewed" to false,
        "loaded" to false,
        "closed" to false,
        "impression" to false,
        "error" to false,
        "clicked" to false,
        "clickedreturned" to false,
        "paused" to false,
        "resumed" to false,
        "overlay_clicked" to false
    )



    /**
     * Initiates the ad waterfall for this request.
     *
     * @param profilesList List<AdProfileModel>
     */
    private fun startWaterfall(profilesList: List<AdProfileModel>) {
        try {
            // This overwrites the zone on the caller's profile objects themselves.
            profilesList.forEach {
                it.let { adProfile ->
                    adProfile.zone = zoneStr
                }
            }

            // Each call replaces the previous waterfall. Index, id and state then come from the
            // new one.
            waterfall = AdWaterfall(context)
            waterfall.startWaterfall(profilesList.toMutableList(), this)
        } catch (ex: Exception) {
            ClogLogger.debug("7.0_AdRequest", "startWaterfall Exception " + ex.message)
            // On failure the new waterfall is marked ERROR and the listener receives
            // onRequestFailed with the same message.
            getWaterfall().message = "AdRequest startWaterfall Exception " + ex.message
            getWaterfall().updateWaterfallState(AdLifecycleState.ERROR)
            adRequestListener.onRequestFailed(
                this,
                hashMapOf("message" to ("AdRequest startWaterfall Exception " + ex.message))
            )
        }

    }

    /**
     * Call this method to increment the amount of active views being used by this AdRequest.
     */
    fun incrementActiveViews() {
        activeViews++
    }

    fun getActiveViews(): Int {
        return activeViews
    }

    fun getAdLoader(): AdLoader? {
        return getWaterfall().currentAdLoader
    }

    fun getInitStatus(): AdRequestInitStatus? {
        return this.initStatus
    }

    /**
     * Create an ad view based on the current ad loader. An ad view is a view that is rendered
     * based on an ad object.
     *
     * @return BaseAdView
     */
    fun createAdView(): BaseAdView? {
        try {
            val viewTrackerListener = object: ViewTrackerListener() {
                override fun onTrackingStarted() {
                    try {
                        this@AdRequest.trackEvent("displayed")
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }

                override fun onTrackingResumed() {
                    try {
                        this@AdRequest.trackEvent("resumed")
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }

                override fun onTrackingPaused() {
                    try {
                        this@AdRequest.trackEvent("paused")
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }

                override fun onTimeViewed(timeViewed: Long) {
                    try {
                        this@AdRequest.trackEvent("viewed", timeViewed.toString())
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }

            // Null when there is no current loader, when the loader returns null, or when an
            // exception is caught below. Active views are counted only for a non-null view.
            val adView: BaseAdView? = getAdLoader()?.createAdView()

            adView?.let {
                incrementActiveViews()

                // Each view gets its own tracker, but all of them report into this request.
                // First-occurrence flags are therefore shared across views.
                val visibilityTracker =
                    VisibilityTracker(viewTrackerListener)

                it.setVisibilityTracker(visibilityTracker)

                val overlayManager = getAdLoader()?.let {
                    AdOverlayManager(it) {
                        this@AdRequest.trackEvent("overlay_clicked")
                    }
                }

                it.setOverlayManager(overlayManager)

                // This runs on every createAdView call, so the loader receives a new listener each
                // time.
                getAdLoader()?.setDismissListener(object: AdDismissListener() {
                    override fun onAdClicked(adLoader: AdLoader) {
                        super.onAdClicked(adLoader)
                        try {
                            this@AdRequest.trackEvent("clicked")
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }

                    override fun onAdImpression() {
                        super.onAdImpression()
                        try {
                            this@AdRequest.trackEvent("impression")
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }

                    override fun onAdClosed() {
                        super.onAdClosed()
                        try {
                            this@AdRequest.trackEvent("closed")
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                })
            }

            return adView
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Equality and hashCode use only constructor values, never status, waterfall or timestamps.
     * setRequestListener changes both, so do not call it while the request is a key in a hashed
     * collection.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is AdRequest) return false

        if (context != other.context) return false
        if (zoneStr != other.zoneStr) return false
        if (adListenerObj != other.adListenerObj) return false
        if (allowCache != other.allowCache) return false
        if (externalIdStr != other.externalIdStr) return false
        if (adRequestListener != other.adRequestListener) return false

        return true
    }

    fun getClickTimeMillis(): Long {
        return clickTimeMillis
    }


    fun getRequestListener(): AdsAPI.AdRequestListener {
        return adRequestListener
    }

    /**
     * Returns "" if reading the waterfall id throws.
     */
    fun getWaterfallId(): String {
        var requestId = ""
        try {
            requestId = getWaterfall().waterfallId
        } catch (ex: Exception) {
        }
        return requestId
    }

    override fun hashCode(): Int {
        var result = context.hashCode()
        result = 31 * result + zoneStr.hashCode()
        result = 31 * result + (adListenerObj?.hashCode() ?: 0)
        result = 31 * result + (if (allowCache) 1 else 0)
        result = 31 * result + externalIdStr.hashCode()
        result = 31 * result + adRequestListener.hashCode()
        return result
    }

    /**
     * Returns the waterfall related to this request
     *
     * @return AdWaterfall
     */
    fun getWaterfall(): AdWaterfall {
        return waterfall
    }

    /**
     * Returns the current state of the waterfall
     *
     * @return AdLifecycleState
     */
    fun getWaterfallStatus(): AdLifecycleState {
        return try {
            getWaterfall().waterfallState
        } catch (ex: Exception) {
            AdLifecycleState.NOT_STARTED
        }
    }

    /**
     * Gets the value of the zone related to this request.
     *
     * @return String
     */
    fun getZone(): String {
        return zoneStr
    }

    /**
     * Returns whether or not this ad request is still valid to be cached or not.
     *
     * @return Boolean
     */
    fun isCacheValid(): Boolean {
        // The cache lifetime is the loader profile's expiration, or 3600000 ms (one hour) when the
        // loader, profile or expiration is null. Elvis binds tighter than <. Example: a request
        // started 600000 ms ago with no click is valid; after any click it is invalid.
        return try {
            if (requestStartMillis == 0L) false else {
                (System.currentTimeMillis() - requestStartMillis <
                        getAdLoader()?.getAdProfileModel()?.getExpiration()
                            ?: 3600000L
                        && clickTimeMillis == 0L)
            }
        } catch (ex: Exception) {
            false
        }
    }

    /**
     * Forwards an event to the request listener. The listener callback that is invoked depends
     * on the event name provided
     *
     * @param stringStr String
     * @param messageStr String
     */
    fun trackEvent(stringStr: String, messageStr: String = "") {
        try {
            // Names are lowercased, so "Clicked" and "clicked" share one flag and one listener
            // callback.
            val tempEventName: String = stringStr.lowercase(Locale.getDefault())
            var isFirst = false
            if (eventFlags.containsKey(tempEventName)) {
                // True only the first time this name is tracked during the request's whole
                // lifetime.
                isFirst = eventFlags[tempEventName] == false
                eventFlags[tempEventName] = true
            }

            val adKey = getAdLoader()?.getAdKey() ?: ""
            val provider = getAdLoader()?.getProvider() ?: ""

            val data: HashMap<String, String> = hashMapOf(
                "zone" to zoneStr,
                "waterfall_id" to getWaterfallId(),
                "waterfall_index" to getWaterfall().currentIndex.toString(),
                "message" to messageStr,
                "ad_key" to adKey,
                "provider" to provider,
                "is_first" to isFirst.toString(),
                "name" to "cdo_ad_" + tempEventName
            )

            // "paused" and "clickedreturned" have flags but no callback, "resumed" is deliberately
            // a no-op, and unknown names reach no callback.
            when (tempEventName) {
                "clicked" -> {
                    // Only the first click sets the time, so later clicks do not move it.
                    if(isFirst) {
                        clickTimeMillis = System.currentTimeMillis()
                    }
                    getRequestListener().onClicked(this, data)
                }
                "impression" -> getRequestListener().onImpression(this, data)
                "closed" -> getRequestListener().onClosed(this, data)
                "error" -> getRequestListener().onError(this, data)
                "viewed" -> getRequestListener().onViewed(this, data)
                "loaded" -> getRequestListener().onLoaded(this, data)
                "displayed" -> getRequestListener().onDisplayed(this, data)
                "resumed" -> {}
                "overlay_clicked" -> getRequestListener().onOverlayClicked(this, data)
            }
        } catch (ex: Exception) {
            // Exceptions thrown by listener callbacks are swallowed here and never reach the
            // caller.
            ex.printStackTrace()
        }
    }

    fun setInitStatus(adRequestInitStatus: AdRequestInitStatus) {
        this.initStatus = adRequestInitStatus
    }

    fun setRequestListener(requestListener: AdsAPI.AdRequestListener) {
        this.adRequestListener = requestListener
    }

    /**
     * Called to start the request timer
     * @return Boolean
     */
    fun markStarted(): Boolean {
        // Always returns true in practice, since only the assignment can run inside the try.
        return try {
            if (requestStartMillis == 0L) {
                requestStartMillis = System.currentTimeMillis()
            }
            true
        } catch(ex: java.lang.Exception) {
            false
        }
    }

    /**
     * Called once an ad request has been built provide the AdProfiles that should be used for
     * the waterfall
     */
    fun loadAds(profilesList: List<AdProfileModel>) {
        startWaterfall(profilesList)
    }

    override fun toString(): String {
        return "AdRequest(context=$context, " +
                "zoneStr=$zoneStr, " +
                "adListenerObj=$adListenerObj, " +
                "allowCache=$allowCache, " +
                "externalIdStr=$externalIdStr, " +
                "adRequestListener=$adRequestListener)"
    }


}
