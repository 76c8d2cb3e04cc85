/*
 * Runs an ad waterfall: it tries a list of ad profiles one at a time, in index order, until one
 * loads or none are left. startWaterfall stores the profiles and the request, then
 * executeAdLoading builds a loader for the current index, arms a timeout task and calls loadAd.
 * Loader callbacks, the timeout and unmet conditions all feed back into the same state fields. A
 * failure, error or timeout advances currentIndex and loads again; a success ends the waterfall.
 * Every change of ad or waterfall state is turned into an event map and passed to the request's
 * listener.
 */
package com.calldorado.ads.adsapi

import android.content.Context
import android.os.Bundle
import com.calldorado.ads.adsapi.models.AdLoaderFactory
import com.calldorado.ads.adsapi.models.AdRequest
import com.calldorado.base.listeners.AdLoaderListener
import com.calldorado.base.loaders.AdLoader
import com.calldorado.base.logging.ClogLogger
import com.calldorado.base.logging.EventLogger
import com.calldorado.base.models.AdProfileModel
import com.calldorado.base.models.AdProvider
import com.calldorado.base.models.CalldoradoAdsError
import com.calldorado.base.providers.applovin.AppLovinNativeLoader
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

/**
 * Holds all state for a single run; the run starts once, and the finished states SUCCESS, FAILED,
 * ERROR and CANCELLED are never left, because startWaterfall does nothing once isFinished is true.
 */
class AdWaterfall(val context: Context) {

    /**
     * A random id per instance, sent as waterfall_id with every event so that the events of one
     * run can be grouped.
     */
    val waterfallId: String = UUID.randomUUID().toString()
    /**
     * Only updateWaterfallState assigns this field, and it sends a waterfall event on each real
     * change.
     */
    var waterfallState: AdLifecycleState =
        AdLifecycleState.NOT_STARTED
        private set
    /**
     * The state of the current profile's request. It goes back to NOT_STARTED for every profile,
     * and only REQUESTED lets loader callbacks and the timeout act on it.
     */
    var adLoadingState: AdRequestStatus =
        AdRequestStatus.NOT_STARTED
        private set
    /**
     * Millisecond wall-clock stamps; 0 means not set, and the time getters return 0 or use the
     * current time in that case.
     */
    private var waterfallStartTime = 0L
    private var waterfallEndTime = 0L
    private var pauseTime = 0L
    /**
     * The sum of all pause intervals, taken off the running time but not off the total time.
     */
    private var pausedDuration = 0L
    private var adStartTime = 0L
    private var adEndTime = 0L
    /**
     * Both are set by startWaterfall. Until then, sendAdEvent and sendWaterfallEvent cannot reach
     * a listener, and the index helpers return false.
     */
    private var adRequest: AdRequest? = null
    private var adProfileModels: MutableList<AdProfileModel>? = null
    private var currentProfile: AdProfileModel? = null
    /**
     * The loader for the current index. Callbacks from any other loader are checked against its
     * adUnit in isSameAdUnit.
     */
    var currentAdLoader: AdLoader? = null
        private set
    /**
     * The pending timeout for the current request; stopTimeoutTimers cancels it before a new one
     * is armed or when a result arrives.
     */
    var timeoutTask: TimerTask? = null
    private var adRevenue = 0.0
    private var reward = 0
    private var providerInitTime = 0L

    /**
     * Records which waterfall events have already been sent. It is never reset, so is_first is
     * true only for the first event of each name in this run.
     */
    private val waterfallEventsSent: HashMap<String, Boolean> = hashMapOf(
        "started" to false,
        "failed" to false,
        "success" to false,
        "cancelled" to false,
        "paused" to false,
        "resumed" to false,
        "error" to false,
        "cached" to false
    )
    /**
     * The same flags for ad events, but resetAdState replaces them for each profile, so is_first
     * counts per attempt.
     */
    private var adEventsSent: HashMap<String, Boolean> = hashMapOf(
        "error" to false,
        "requested" to false,
        "success" to false,
        "failed" to false,
        "timeout" to false,
        "cancelled" to false,
        "revenue" to false
    )

    /**
     * -1 until startWaterfall sets it to 0; it then only moves forward through moveToNextProfile.
     */
    var currentIndex: Int = -1
        private set
    /**
     * Free text sent as waterfall_message with the next event; callbacks overwrite it, and it is
     * cleared just before each request.
     */
    var message: String = ""

    /**
     * Readies per-profile state: the ad clock restarts here, and again just before loadAd.
     */
    private fun resetAdState() {
        adLoadingState = AdRequestStatus.NOT_STARTED
        adStartTime = System.currentTimeMillis()
        adEndTime = 0
        adEventsSent = hashMapOf(
            "error" to false,
            "requested" to false,
            "success" to false,
            "failed" to false,
            "timeout" to false,
            "cancelled" to false,
            "revenue" to false
        )
    }


    /**
     * Before any timeout has been scheduled, timeoutTask is null; the exception this raises is
     * caught and only logged, so callers can call this at any time.
     */
    private fun stopTimeoutTimers() {
        try {
            timeoutTask!!.cancel()
        } catch (e: Exception) {
            ClogLogger.debug("7.0_Waterfall", "stopTimeoutTimers Exception " + e.message)
        }
    }

    /**
     * Adds media_aspect_ratio only for an AppLovin provider whose loader is an
     * AppLovinNativeLoader with template 3 and a non-blank ratio; in every other case the map is
     * left unchanged.
     */
    private fun addMediaAspectRatio(adLoader: AdLoader?, mapAdEvent: HashMap<String, String>) {
        if (adLoader != null) {
            if (adLoader.getAdProfileModel()?.provider == AdProvider.applovin.name) {
                if (adLoader is AppLovinNativeLoader) {
                    if (adLoader.getAdProfileModel().template == 3) {
                        val ratio = adLoader.getMediaAspectRatio()
                        if (ratio.isNotBlank()) {
                            mapAdEvent["media_aspect_ratio"] = ratio
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks the profile's condition string, in the form "key:v1,v2;key:v3". Entries that do not
     * split into exactly two parts, or whose value is empty, are skipped. Only the hours key is
     * evaluated; any other key is ignored.
     */
    private fun checkConditions(): Boolean {
        if (currentProfile!!.conditions.isNotEmpty()) {
            var conditionsCorrect = true
            val conds =
                currentProfile!!.conditions.split(";")
            for (i in conds.indices) {
                val condsDetail =
                    conds[i].split(":")
                if (condsDetail.size == 2) {
                    val cond = condsDetail[0]
                    val value =
                        condsDetail[1]
                    if (value.isNotEmpty()) {
                        val values =
                            value.split(",")
                        when (cond) {
                            "hours" -> {
                                val cal = Calendar.getInstance()
                                cal.timeZone = TimeZone.getTimeZone("UTC")
                                // Compares the current UTC hour as text. For example, with
                                // "hours:9,10" the result is true at 10 UTC and false at 11 UTC.
                                val hour = cal[Calendar.HOUR_OF_DAY]
                                // Each hours entry overwrites the result, so when there are
                                // several, the last one decides.
                                conditionsCorrect = values.contains(hour.toString())
                            }
                        }
                    }
                }
            }
            // A condition string with no recognised entry leaves the result true, and an empty
            // string returns true below.
            return conditionsCorrect
        }
        return true
    }

    /**
     * Loads the profile at currentIndex. A null loader, unmet conditions or a thrown exception all
     * advance the index and call this method again at once, so a run of unusable profiles recurses
     * once per profile on the same thread.
     */
    private fun executeAdLoading() {
        ClogLogger.debug("7.0_Waterfall", "executeAdLoading")

        try {
            // NOT_STARTED is already set by resetAdState, so the updateAdState call on the next
            // line finds no change and sends no event.
            resetAdState()
            updateAdState(AdRequestStatus.NOT_STARTED)

            // Keeps a callback or timeout that arrives after success, cancel or failure from
            // starting another request.
            if (isFinished()) {
                ClogLogger.debug("7.0_Waterfall", "Waterfall is already finished")
                updateAdState(AdRequestStatus.CANCELLED)
            } else {
                // currentIndex is already checked against the list size by setCurrentIndex, so
                // this index is in range.
                currentProfile = adProfileModels!![currentIndex]
                if (checkConditions()) {
                    (currentProfile)!!.requestTime = System.currentTimeMillis()

                    // create the loader
                    currentAdLoader = AdLoaderFactory.createAdLoader(
                        context,
                        currentProfile!!,
                        object : AdLoaderListener {
                            // The revenue_params event has an empty branch in sendAdEvent, so the
                            // listener is not called; the bundle goes only to EventLogger as
                            // ad_impression.
                            override fun onAdRevenueParams(adLoader: AdLoader, params: Bundle) {
                                ClogLogger.debug("7.0_Waterfall", "onAdRevenueParams: $params")
                                message = "onAdRevenueParams: $params"
                                sendAdEvent("revenue_params")
                                EventLogger.logEvent(context, "ad_impression", params)
                            }

                            // Keeps the amount so that sendAdEvent can add it to the reward event
                            // map.
                            override fun onReward(adLoader: AdLoader, r: Int, type: String) {
                                reward = r
                                ClogLogger.debug("7.0_Waterfall", "$reward from $type")
                                message = "$reward $type"
                                sendAdEvent("reward")
                            }

                            // Callbacks may come from an older loader or after a timeout. Only the
                            // current ad unit while it is REQUESTED completes the waterfall; other
                            // cases only report a success event.
                            override fun onAdLoaderSuccess(
                                adLoader: AdLoader, type: String
                            ) {
                                ClogLogger.debug("7.0_Waterfall", "onAdLoaderSuccess")
                                adEndTime = System.currentTimeMillis()
                                message = type
                                // This is true only when the callback's loader has the same adUnit
                                // as the loader for the current index.
                                if (isSameAdUnit(adLoader)) {
                                    if (adLoadingState == AdRequestStatus.REQUESTED) {
                                        stopTimeoutTimers()
                                        updateAdState(AdRequestStatus.SUCCESS)
                                        updateWaterfallState(AdLifecycleState.SUCCESS)
                                    } else {
                                        // A success that arrives after a timeout or a pause, when
                                        // the state is no longer REQUESTED, is still reported
                                        // unless the waterfall was cancelled.
                                        if (!isCancelled) {
                                            message = "onAdLoaderSuccess but state is not REQUESTED"
                                            sendAdEvent("success")
                                        }
                                        ClogLogger.debug(
                                            "7.0_Waterfall",
                                            "onAdLoaderSuccess but state is not REQUESTED"
                                        )
                                    }
                                } else {
                                    // A success from an earlier profile's loader is reported but
                                    // does not change any state.
                                    sendAdEvent("success")
                                    ClogLogger.debug("7.0_Waterfall", "not current ad loader")
                                }
                            }

                            // Stores the init time for the provider_initialized event map. This
                            // flag is not in adEventsSent, so is_first is always false for it.
                            override fun onProviderInitialized(
                                adLoader: AdLoader,
                                providerName: String,
                                initTime: Long
                            ) {
                                ClogLogger.debug(
                                    "7.0_Waterfall",
                                    "$providerName initialized in $initTime"
                                )
                                providerInitTime = initTime
                                sendAdEvent("provider_initialized")
                            }

                            // Mirrors the success path: only a current, REQUESTED load advances
                            // the waterfall, and anything else is reported as a failed ad event.
                            override fun onAdLoaderFailed(
                                adLoader: AdLoader,
                                error: CalldoradoAdsError
                            ) {
                                ClogLogger.debug("7.0_Waterfall", "onAdLoaderFailed")
                                adEndTime = System.currentTimeMillis()
                                if (isSameAdUnit(adLoader)) {
                                    if (adLoadingState == AdRequestStatus.REQUESTED) {
                                        stopTimeoutTimers()

                                        error.message?.let {
                                            message = it
                                        }
                                        updateAdState(AdRequestStatus.FAILED)
                                        // While paused, the index is not advanced. resume reloads
                                        // the same index later.
                                        if (!isFinished() && !isPaused()) {
                                            if (moveToNextProfile()) {
                                                executeAdLoading()
                                            } else {
                                                updateWaterfallState(AdLifecycleState.FAILED)
                                            }
                                        }
                                    } else {
                                        sendAdEvent("failed")
                                    }
                                } else {
                                    sendAdEvent("failed")
                                    ClogLogger.debug("7.0_Waterfall", "not current ad loader")
                                }
                            }

                            // Stores the value for the revenue event. Because revenue is tracked
                            // in adEventsSent, only its first report per profile carries is_first
                            // true.
                            override fun onRevenue(
                                adLoader: AdLoader,
                                revenue: Double,
                                type: String
                            ) {
                                adRevenue = revenue
                                ClogLogger.debug("7.0_Waterfall", "$revenue from $type")
                                message = "$revenue $type"
                                sendAdEvent("revenue")
                            }
                        })
                    // The factory returned no loader for this profile, so it counts as an ERROR
                    // and the next profile is tried at once.
                    if (currentAdLoader == null) {
                        updateAdState(AdRequestStatus.ERROR)
                        if (moveToNextProfile()) {
                            executeAdLoading()
                        } else {
                            updateWaterfallState(AdLifecycleState.FAILED)
                        }
                        ClogLogger.debug(
                            "7.0_Waterfall",
                            "No AdLoader is available for index $currentIndex provider ${currentProfile!!.provider}"
                        )
                    } else {
                        // start the timeout
                        stopTimeoutTimers()
                        // The ad clock restarts here so that ad_time_total measures only the load,
                        // not the loader creation.
                        adStartTime = System.currentTimeMillis()
                        ClogLogger.debug(
                            "7.0_Waterfall",
                            "Calling loadAd for index $currentIndex provider ${currentProfile!!.provider}"
                        )
                        // The message is cleared so the requested event does not carry text from
                        // the previous profile.
                        clearMessage()
                        // REQUESTED is set before loadAd. A synchronous callback from loadAd must
                        // see it, or its result would be treated as late.
                        updateAdState(AdRequestStatus.REQUESTED)
                        ClogLogger.debug(
                            "7.0_Waterfall",
                            "starting timeout monitor in coroutine with ${currentProfile!!.timeout.baseMilliseconds} ms. for ${currentProfile!!.nickname} ad with key ${currentProfile!!.adUnit}"
                        )
                        // java.util.Timer runs the task on its own thread, so the timeout path
                        // below calls executeAdLoading from that thread, not from the caller's.
                        val timer = Timer("adTimeMonitor", false)
                        val timeMs = currentProfile!!.timeout.baseMilliseconds
                        val tt = object : TimerTask() {
                            override fun run() {
                                stopTimeoutTimers()
                                // The task does nothing unless the request is still pending.
                                // Success, failure, pause and cancel all move the state away from
                                // REQUESTED first.
                                if (adLoadingState == AdRequestStatus.REQUESTED) {
                                    ClogLogger.debug("7.0_Waterfall", "mAdTimer hit. adding timeout")
                                    // The loader is cancelled before TIMEOUT is set, so a late
                                    // result from it takes the not-REQUESTED branch.
                                    currentAdLoader!!.cancel()
                                    updateAdState(AdRequestStatus.TIMEOUT)
                                    if (moveToNextProfile()) {
                                        executeAdLoading()
                                    } else {
                                        updateWaterfallState(AdLifecycleState.FAILED)
                                    }
                                } else {
                                    ClogLogger.debug(
                                        "7.0_Waterfall",
                                        "mAdTimer hit but ignored becuase AdloadingState = " + adLoadingState.name
                                    )
                                }
                            }
                        }
                        // The delay is the profile's timeout.baseMilliseconds converted to Long;
                        // for example, 5000 fires five seconds after scheduling.
                        timer.schedule(tt, timeMs.toLong())
                        timeoutTask = tt
                        // loadAd is the last step, after the timer and state are in place. Its
                        // result comes through the listener above.
                        currentAdLoader!!.loadAd()
                    }
                } else {
                    // A profile whose conditions fail is treated like a failed load, including the
                    // rule that a paused or finished waterfall is not advanced.
                    message = "conditions not met"
                    updateAdState(AdRequestStatus.FAILED)
                    if (!isFinished() && !isPaused()) {
                        if (moveToNextProfile()) {
                            executeAdLoading()
                        } else {
                            updateWaterfallState(AdLifecycleState.FAILED)
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            // Any exception while setting up a profile marks it ERROR and moves on. When no
            // profile is left, the waterfall is FAILED with a fixed message.
            message = "Error caught during executeAdLoading " + ex.message
            updateAdState(AdRequestStatus.ERROR)
            ClogLogger.debug("7.0_Waterfall", message)

            if (moveToNextProfile()) {
                executeAdLoading()
            } else {
                message = "No more elements left in Waterfall"
                updateWaterfallState(AdLifecycleState.FAILED)
            }
        }
    }


    /**
     * Matches loaders by adUnit, not by instance. If currentAdLoader is null, the exception is
     * caught and the result is false.
     */
    private fun isSameAdUnit(adLoader: AdLoader): Boolean {
        return try {
            adLoader.getAdProfileModel()?.adUnit == currentAdLoader!!.getAdProfileModel().adUnit
        } catch (ex: Exception) {
            ex.printStackTrace()
            false
        }
    }


    /**
     * These four states are terminal; startWaterfall, cancel2 and executeAdLoading all stop when
     * they see one.
     */
    fun isFinished(): Boolean {
        return waterfallState == AdLifecycleState.ERROR
                || waterfallState == AdLifecycleState.SUCCESS
                || waterfallState == AdLifecycleState.FAILED
                || waterfallState === AdLifecycleState.CANCELLED

    }

    fun isPaused(): Boolean {
        return waterfallState == AdLifecycleState.PAUSED
    }

    /**
     * STARTED and RESUMED both count as running; PAUSED does not.
     */
    fun isRunning(): Boolean {
        return (waterfallState == AdLifecycleState.STARTED
                || waterfallState == AdLifecycleState.RESUMED)

    }

    fun isSuccess(): Boolean {
        return waterfallState === AdLifecycleState.SUCCESS

    }

    /**
     * Acts only while running. A pending request is marked CANCELLED, so its later callback and
     * its timeout are both ignored.
     */
    fun pause() {
        try {
            if (isRunning()) {
                pauseTime = System.currentTimeMillis()
                updateWaterfallState(AdLifecycleState.PAUSED)
                if (adLoadingState == AdRequestStatus.REQUESTED) {
                    updateAdState(AdRequestStatus.CANCELLED)
                }
            }
        } catch (e: Exception) {
            ClogLogger.debug("7.0_Waterfall", "pause Exception " + e.message)
            message = "7.0_Waterfallpause Exception " + e.message
            sendWaterfallEvent(AdLifecycleState.ERROR.name.lowercase(Locale.getDefault()))
        }
    }

    /**
     * Builds the common event map and sends it to the matching listener method. Names not in the
     * when, such as not_started, build the map but call no listener. Any exception, including a
     * null adRequest, is caught and printed.
     */
    fun sendAdEvent(state: String) {
        val adEvent = state.lowercase(Locale.getDefault())
        val firstInstance: Boolean
        try {
            // Only names listed in adEventsSent can be first. Others, such as reward and
            // provider_initialized, always send is_first as false.
            if (adEventsSent.containsKey(adEvent)) {
                firstInstance = adEventsSent[adEvent] == false
                adEventsSent[adEvent] = true
            } else {
                firstInstance = false
            }

            val zone = adRequest?.getZone() ?: ""
            val adKey = currentAdLoader?.getAdKey() ?: ""
            val provider = currentAdLoader?.getProvider() ?: ""

            val mapAdEvent: HashMap<String, String> = hashMapOf(
                "zone" to zone,
                "waterfall_id" to waterfallId,
                "waterfall_index" to currentIndex.toString(),
                "waterfall_message" to message,
                "waterfall_time_total" to getWaterfallTotalTime().toString(),
                "waterfall_time_running" to getWaterfallRunningTime().toString(),
                "ad_time_total" to getAdTotalTime().toString(),
                "ad_key" to adKey,
                "provider" to provider,
                "is_first" to firstInstance.toString(),
                "name" to "cdo_ad_$adEvent"
            )

            // The branches match the lowercased AdRequestStatus names sent by updateAdState, plus
            // the names used directly by the loader callbacks.
            when (adEvent) {
                "requested" -> {
                    adRequest!!.getRequestListener().onAdRequested(adRequest!!, mapAdEvent)
                }
                "success" -> {
                    addMediaAspectRatio(currentAdLoader, mapAdEvent)
                    adRequest!!.getRequestListener().onAdSuccess(adRequest!!, mapAdEvent)
                }
                "failed" -> {
                    adRequest!!.getRequestListener().onAdFailed(adRequest!!, mapAdEvent)
                }
                "error" -> {
                    adRequest!!.getRequestListener().onAdError(adRequest!!, mapAdEvent)
                }
                "cancelled" -> {
                    adRequest!!.getRequestListener().onAdCancelled(adRequest!!, mapAdEvent)
                }
                "timeout" -> {
                    adRequest!!.getRequestListener().onAdTimeout(adRequest!!, mapAdEvent)
                }
                "reward" -> {
                    mapAdEvent["reward"] = reward.toString()
                    adRequest!!.getRequestListener().onAdReward(adRequest!!, mapAdEvent)
                }
                "revenue_params" -> {}
                "revenue" -> {
                    mapAdEvent["revenue"] = adRevenue.toString()
                    adRequest!!.getRequestListener().onAdRevenue(adRequest!!, mapAdEvent)
                }
                "provider_initialized" -> {
                    mapAdEvent["init_time"] = providerInitTime.toString()
                    adRequest!!.getRequestListener().onAdProviderInitialized(adRequest!!, mapAdEvent)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Works like sendAdEvent but uses waterfallEventsSent and names events cdo_waterfall_<state>.
     * Waterfall maps have no ad_time_total field.
     */
    fun sendWaterfallEvent(state: String) {
        val waterfallState = state.lowercase(Locale.getDefault())
        try {
            val firstInstance: Boolean
            // The flags are never reset, so a second paused event, after a resume, is sent with
            // is_first false.
            if (waterfallEventsSent.containsKey(waterfallState)) {
                firstInstance = waterfallEventsSent[waterfallState] == false
                waterfallEventsSent[waterfallState] = true
            } else {
                firstInstance = false
            }

            val zone = adRequest?.getZone() ?: ""
            val adKey = currentAdLoader?.getAdKey() ?: ""
            val provider = currentAdLoader?.getProvider() ?: ""

            val mapAdEvent: HashMap<String, String> = hashMapOf(
                "zone" to zone,
                "waterfall_id" to waterfallId,
                "waterfall_index" to currentIndex.toString(),
                "waterfall_message" to message,
                "waterfall_time_total" to getWaterfallTotalTime().toString(),
                "waterfall_time_running" to getWaterfallRunningTime().toString(),
                "ad_key" to adKey,
                "provider" to provider,
                "is_first" to firstInstance.toString(),
                "name" to "cdo_waterfall_$waterfallState"
            )

            when (waterfallState) {
                "started" -> adRequest!!.getRequestListener().onWaterfallStarted(adRequest!!, mapAdEvent)
                "failed" -> {
                    adRequest!!.getRequestListener().onWaterfallFailed(adRequest!!, mapAdEvent)
                }
                "error" -> {
                    adRequest!!.getRequestListener().onWaterfallError(adRequest!!, mapAdEvent)
                }
                "success" -> {
                    adRequest!!.getRequestListener().onWaterfallSuccess(adRequest!!, mapAdEvent)
                }
                "cancelled" -> {
                    adRequest!!.getRequestListener().onWaterfallCancelled(adRequest!!, mapAdEvent)
                }
                "paused" -> {
                    adRequest!!.getRequestListener().onWaterfallPaused(adRequest!!, mapAdEvent)
                }
                "resumed" -> {
                    adRequest!!.getRequestListener().onWaterfallResumed(adRequest!!, mapAdEvent)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Acts only when paused. It adds the pause interval and restarts loading at the same index, so
     * the profile that was interrupted is requested again.
     */
    fun resume() {
        try {
            if (waterfallState === AdLifecycleState.PAUSED) {
                if (pauseTime > 0) {
                    // For example, a pause at 2000 and a resume at 5000 add 3000 ms to
                    // pausedDuration.
                    pausedDuration += System.currentTimeMillis() - pauseTime
                }
                pauseTime = 0
                updateWaterfallState(AdLifecycleState.RESUMED)
                executeAdLoading()
            }
        } catch (e: Exception) {
            ClogLogger.debug("7.0_Waterfall", "resume Exception " + e.message)
            message = "7.0_Waterfallresume Exception " + e.message
            sendWaterfallEvent(AdLifecycleState.ERROR.name.lowercase(Locale.getDefault()))
        }
    }

    /**
     * Sends an event only when the state actually changes, so setting the same state twice
     * produces one event.
     */
    fun updateAdState(adloadingStateEnum: AdRequestStatus) {

        try {
            ClogLogger.debug("7.0_Waterfall", adloadingStateEnum.name)
            if (adLoadingState != adloadingStateEnum) {
                adLoadingState = adloadingStateEnum
                sendAdEvent(adLoadingState.name.lowercase(Locale.getDefault()))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Checks only the upper bound: index 3 is refused for a list of 3. A null list throws, the
     * exception is swallowed, and the result is false.
     */
    fun setCurrentIndex(currentIndex: Int): Boolean {
        try {
            if (adProfileModels!!.size > currentIndex) {
                this.currentIndex = currentIndex
                return true
            }
        } catch (e: Exception) {
        }
        return false
    }

    fun clearMessage() {
        message = ""
    }

    /**
     * Returns false, with the index unchanged, at the last profile; for a list of 3 at index 2,
     * the check 3 > 3 fails.
     */
    fun moveToNextProfile(): Boolean {
        try {
            if (adProfileModels!!.size > currentIndex + 1) {
                return setCurrentIndex(currentIndex + 1)
            }
        } catch (ex: Exception) {
        }
        return false
    }

    /**
     * The state is assigned before the event is sent, so listener code that reads waterfallState
     * sees the new value.
     */
    fun updateWaterfallState(waterfallStateEnum: AdLifecycleState) {
        try {
            ClogLogger.debug("7.0_Waterfall", waterfallStateEnum.name)
            if (waterfallState != waterfallStateEnum) {
                waterfallState = waterfallStateEnum
                sendWaterfallEvent(waterfallStateEnum.name.lowercase(Locale.getDefault()))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The entry point. While running it does nothing, when paused it resumes, and once finished it
     * does nothing. Otherwise it stores the profiles and the request, then starts at index 0.
     */
    fun startWaterfall(profileModels: MutableList<AdProfileModel>?, request: AdRequest?) {
        try {
            if (!isRunning()) {
                if (waterfallState == AdLifecycleState.PAUSED) {
                    resume()
                } else if (!isFinished()) {
                    adProfileModels = profileModels
                    adRequest = request
                    var nextState = AdLifecycleState.ERROR
                    // A null list throws here. The catch below then records the message and sets
                    // ERROR; an empty list sets ERROR with its own message.
                    if (profileModels!!.size > 0) {
                        waterfallStartTime = System.currentTimeMillis()
                        if (setCurrentIndex(0)) {
                            nextState = AdLifecycleState.STARTED
                        } else {
                            message = "waterfall index 0 could not be set"
                        }
                    } else {
                        message = "waterfall has no profiles"
                    }
                    updateWaterfallState(nextState)
                    // STARTED is set, and its event is sent, before the first profile is
                    // requested, so the listener gets started before requested.
                    if (isRunning()) {
                        executeAdLoading()
                    }
                }
            }
        } catch (ex: Exception) {
            ex.message?.let {
                message = it
            }
            updateWaterfallState(AdLifecycleState.ERROR)
        }
    }

    /**
     * Has an effect only after a start with profiles has stamped waterfallStartTime and the run is
     * not yet finished. A pending or not-yet-sent request is marked CANCELLED before the
     * waterfall.
     */
    fun cancel2() {
        if (!isFinished() && waterfallStartTime > 0) {
            stopTimeoutTimers()
            if (adLoadingState == AdRequestStatus.NOT_STARTED || adLoadingState == AdRequestStatus.REQUESTED) {
                updateAdState(AdRequestStatus.CANCELLED)
            }
            updateWaterfallState(AdLifecycleState.CANCELLED)
        }
    }


    /**
     * Milliseconds for the current attempt: the end stamp is set by a success or failure callback,
     * otherwise the time runs up to now.
     */
    fun getAdTotalTime(): Long {
        if (adStartTime > 0) {
            return if (adEndTime > 0) {
                adEndTime - adStartTime
            } else {
                System.currentTimeMillis() - adStartTime
            }
        }
        return 0
    }


    /**
     * Like the total time but without paused time. For example, start at 1000, 3000 ms paused and
     * now 9000 gives 5000.
     */
    fun getWaterfallRunningTime(): Long {
        if (waterfallStartTime > 0) {
            return if (waterfallEndTime > 0) {
                waterfallEndTime - waterfallStartTime - pausedDuration
            } else {
                System.currentTimeMillis() - waterfallStartTime - pausedDuration
            }
        }
        return 0
    }

    /**
     * Wall-clock time since start, pauses included, measured up to now while waterfallEndTime is
     * 0.
     */
    fun getWaterfallTotalTime(): Long {
        if (waterfallStartTime > 0) {
            return if (waterfallEndTime > 0) {
                waterfallEndTime - waterfallStartTime
            } else {
                System.currentTimeMillis() - waterfallStartTime
            }
        }
        return 0
    }

    /**
     * onAdLoaderSuccess checks this so that a late success after cancel2 sends no event.
     */
    val isCancelled: Boolean
        get() = waterfallState === AdLifecycleState.CANCELLED

    companion object

}
