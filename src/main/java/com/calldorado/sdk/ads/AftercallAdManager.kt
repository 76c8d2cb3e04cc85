package com.calldorado.sdk.ads

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Lifecycle
import com.calldorado.ads.adsapi.models.AdRequest
import com.calldorado.sdk.CalldoradoCore
import com.calldorado.sdk.di.KoinAccess
import com.calldorado.sdk.logging.Logger2
import com.calldorado.sdk.preferences.PreferenceStore
import com.calldorado.sdk.ui.ui.AfterCallSettings
import com.calldorado.sdk.ui.ui.AfterCallSettings.AdPlacement
import com.calldorado.sdk.ui.ui.AfterCallSettings.AftercallControl
import com.calldorado.sdk.ui.ui.aftercall.CardType
import com.calldorado.sdk.ui.ui.aftercall.ExpandedAftercallCard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * Loads and keeps track of all ads related to the Expanded AC
 */
class AftercallAdManager : KoinAccess {

    /**
     * State to track if an ad is loading
     */
    private val loadingState = mutableStateOf(false)

    /**
     * These flags live in the companion object, so every manager instance shares them. A fill
     * reported by one instance suppresses reports from all others until resetAllFlags runs.
     */
    companion object {
        private var expandedAcLoaded = false
        private var weatherLoaded = false
        private var newsDetailsLoaded = false
        private var newsTopicsLoaded = false

        /**
         * Reset "reported once" flags, so that fills can be reported again
         */
        fun resetAllFlags() {
            setExpandedAcFlag(false)
            setWeatherFlag(false)
            setNewsDetailsFlag(false)
            setNewsTopicsFlag(false)
        }

        /**
         * @param value The boolean value to set the expandedAcLoaded to
         */
        fun setExpandedAcFlag(value: Boolean) {
            expandedAcLoaded = value
        }

        /**
         * @param value The boolean value to set the weatherLoaded to
         */
        fun setWeatherFlag(value: Boolean) {
            weatherLoaded = value
        }

        /**
         * @param value The boolean value to set the newsDetailsLoaded to
         */
        fun setNewsDetailsFlag(value: Boolean) {
            newsDetailsLoaded = value
        }

        /**
         * @param value The boolean value to set the newsTopicsLoaded to
         */
        fun setNewsTopicsFlag(value: Boolean) {
            newsTopicsLoaded = value
        }
    }

    private val tag = AftercallAdManager::class.simpleName

    private val adConfig: AfterCallSettings by inject()
    private val preferences: PreferenceStore by inject()

    private var cardLoaders = ArrayList<AftercallAdLoader>()
    private var weatherLoaders = ArrayList<AftercallAdLoader>()
    private var newsLoaders = ArrayList<AftercallAdLoader>()
    private var newsDetailLoaders = ArrayList<AftercallAdLoader>()

    /**
     * Pending background reload of the expanded AC ad
     */
    private var reloadJob: Job? = null

    /**
     * Schedules a background reload of the expanded AC ad shortly before the ad expires
     * @param adRequest: ADRequest object for last loaded ad
     */
    fun startReloadTimer(adRequest: AdRequest) {
        val maxReloadFails = adConfig.getConsecutiveReloadFails()
        val maxExpandedAcReloads = adConfig.getBackgroundReloadMaxRetries()

        // A limit of zero passes this check whatever consecutiveReloadFails holds. Any other limit
        // must be greater than it, or no reload is scheduled.
        if (maxExpandedAcReloads == 0 || maxExpandedAcReloads > maxReloadFails) {
            // With no loader or profile the expiration defaults to 60 * 60 * 1000 = 3,600,000 ms,
            // one hour.
            val adExpirationMillis = adRequest.getAdLoader()?.adProfileModel?.expiration ?: 60 * 60 * 1000L

            val configReloadBefore = adConfig.getBackgroundReloadBeforeExpiration()

            // Example: an expiration of 3,600,000 ms and a reloadBefore of 300,000 ms give a delay
            // of 3,300,000 ms, 55 minutes.
            val adExpMillisAfterExpiry = adExpirationMillis - configReloadBefore

            val lastAdsShownAt = preferences.getLong(
                "ad_load_aftercall_ad_shown_timestamp",
                0
            )

            val timeSinceLastAdDrop = adConfig.getBackgroundReloadSinceLastAdViewed()

            // Delays under one second schedule nothing. This includes negative ones, when
            // reloadBefore exceeds the expiration.
            if (adExpMillisAfterExpiry < 1000) {
                return
            }

            // A zero timestamp means no ad shown yet, or one cleared by resetReloadTimer, and
            // skips this check. Otherwise the reload is dropped when the shown time plus the
            // configured window is not later than the moment the reload would fire.
            if (lastAdsShownAt != 0L && lastAdsShownAt + timeSinceLastAdDrop <= System.currentTimeMillis() + adExpMillisAfterExpiry) {
                Logger2.log(tag, "startReloadTimerForACZone: AC ad reload limit reached")
                return
            }

            // Only one reload is pending at a time, and rescheduling replaces the earlier timer.
            // Each call creates a new scope, so reloadJob is the only handle that can stop it.
            reloadJob?.cancel()
            reloadJob = CoroutineScope(
                Dispatchers.Main
            ).launch {
                delay(adExpMillisAfterExpiry)
                Logger2.log(tag, "startReloadTimerForACZone: reloading AC ad now")

                // The loader is looked up when the timer fires, not when it is scheduled, so
                // whichever loader the latest loadAds created gets reloaded. If the light zone was
                // loaded, nothing matches and nothing happens.
                cardLoaders.firstOrNull { it.zone == "expanded_aftercall" }?.let {
                    it.reload()
                }
            }
        }
    }

    /**
     * Pauses the expanded aftercall ad
     */
    fun pauseExpandedAftercall() {
        // Does nothing when no expanded_aftercall loader exists, e.g. after loadAds chose the
        // light zone.
        cardLoaders.firstOrNull { it.zone == "expanded_aftercall" }?.setActive(
            value = false,
            cause = "background"
        )
    }

    /**
     *
     * @param zone: Zone of the requested Ad
     * @return StateFlow<AdResult> of the requested Ad
     */
    fun getAdStateFlow(zone: String): StateFlow<AdResult>? {
        // Card, weather and news loaders are searched in that order, and the first zone match
        // wins. Returns null when no loader has the zone.
        val loader = findLoaderByZone(zone)
        loader?.let { it ->
            return it.stateFlow
        }
        return null
    }

    /**
     * @return true if the ad is loading
     */
    fun isLoading(): Boolean {
        return loadingState.value
    }

    /**
     * @return true if the expanded AC ad is successfully loaded
     */
    fun isExpandedAdReady(): Boolean {
        // False also when no expanded_aftercall loader exists.
        return cardLoaders.firstOrNull { it.zone == "expanded_aftercall" }?.isAdReady()
            ?: false
    }

    /**
     * Main function for the manager to load the required ads
     * @param context: callee context
     * @param isPostload: tells if the ad request is for preload or postload
     * @param canUseCache: tells if the ad request should use cache or force fetch
     * @param shouldLoadOnlyACAds: tells if the ad request should only load ads for AC
     */
    fun loadAds(
        context: Context,
        isPostload: Boolean,
        canUseCache: Boolean,
        shouldLoadOnlyACAds: Boolean = false
    ) {
        // Reported before any config is read, so every call counts as a waterfall start even if no
        // loader is created.
        reportWaterfallStart(isPostload)

        val afterCallControl: AftercallControl = adConfig.getAftercallControl()
        val adPlacement = adConfig.getAftercallAdPlacement()
        val cardList = adConfig.getCards()

        val adCardCount = countAdCards(adPlacement, cardList)
        // Any card type whose value starts with "weather" counts.
        val weatherEnabled = cardList.any { it.type.value.startsWith("weather") }
        val newsEnabled = cardList.any { it.type == CardType.NEWS_CARD }
        val expandedWeatherEnabled = adConfig.isExpandWeatherEnabled()
        val expandedNewsEnabled = adConfig.isExpandNewsEnabled()

        val expandedAdCount = countExpandedAdCards(adConfig.getWeatherCards())

        // Only ONLY_EXPANDED uses the expanded zone; every other control value loads the light
        // zone.
        val acZoneToLoad = if (afterCallControl == AftercallControl.ONLY_EXPANDED)
            "expanded_aftercall" else "light_aftercall"

        // Card loaders are always rebuilt. Weather and news loaders are kept when
        // shouldLoadOnlyACAds is set, so their ads survive an AC-only load.
        cardLoaders.clear()

        if (!shouldLoadOnlyACAds) {
            weatherLoaders.clear()
            newsLoaders.clear()
        }

        // Create an ArrayList of Loaders for the Card Ads
        createLoaders(context, cardLoaders, adCardCount, acZoneToLoad, isPostload, canUseCache)
        // if Weather Enabled, create one Loader per ad card of the expanded Weather
        if (weatherEnabled && expandedWeatherEnabled && !shouldLoadOnlyACAds) {
            createLoaders(
                context,
                weatherLoaders,
                expandedAdCount,
                "weather",
                isPostload,
                canUseCache
            )
        }
        // if News Enabled, create a single Loader for the News Card
        if (newsEnabled && expandedNewsEnabled && !shouldLoadOnlyACAds) {
            newsLoaders.add(
                AftercallAdLoader(
                    context,
                    "news_topics",
                    isPostload,
                    canUseCache
                )
            )
        }

        setLoading(!isLoading())
    }

    /**
     * Function to load the requested Ad
     * @param context: callee context
     */
    fun loadNewsDetailAds(context: Context) {
        newsDetailLoaders.clear()
        // News detail ads are always postload and never use cache.
        val loader =
            AftercallAdLoader(context, "news_details", true, false)
        newsLoaders.add(loader)
    }

    /**
     *
     * @param adPlacement: placement of the ad in the aftercall
     * @param cardList: ArrayList of all the types of Cards sequentially stored
     * @return the number of ad cards
     */
    private fun countAdCards(adPlacement: AdPlacement, cardList: ArrayList<ExpandedAftercallCard>): Int {
        // A sticky placement always gets exactly one loader, whatever the card list holds.
        // Otherwise the count may be zero, which leaves no card loaders.
        var count = 1
        if (adPlacement != AdPlacement.STICKY) {
            count = cardList.count { it.type == CardType.AD_CARD }
        }
        return count
    }

    /**
     * counts the ad cards in the expanded Weather
     * @param expandedWeatherCardList: Weather card ad settings
     * @return the number of ad cards in the expanding settings
     */
    private fun countExpandedAdCards(expandedWeatherCardList: ArrayList<CardType>): Int {
        return expandedWeatherCardList.count { it == CardType.AD_CARD }
    }

    /**
     * Creates Loaders essentials for the ad request
     * @param context: callee context
     * @param listToLoadIn: List where to add the loaders
     * @param numberOfAdCards: number of ads the zone can load
     * @param zone: zone of the ad request
     * @param isPostload: tells if the ad request is for preload or postload
     * @param canUseCache: tells if the ad request should use cache or force fetch
     */
    private fun createLoaders(
        context: Context,
        listToLoadIn: ArrayList<AftercallAdLoader>,
        numberOfAdCards: Int,
        zone: String,
        isPostload: Boolean,
        canUseCache: Boolean
    ) {
        // Create an ArrayList of Loaders of class AftercallAdLoader
        for (i in 1..numberOfAdCards) {
            // Example: zone "weather" with 3 ad cards gives "weather", "weather_2", "weather_3". A
            // count of zero or less adds nothing.
            val zoneToUse = if (i == 1) zone else zone + "_$i"

            listToLoadIn.add(
                AftercallAdLoader(
                    context,
                    zoneToUse,
                    isPostload,
                    canUseCache
                )
            )
        }
    }

    /**
     * Function to report single ad fill to the stats
     * @param adRequestObj: ADRequest object for the ad
     * @param zoneToLoad: zone of the ad request
     * @param loadTypeStr: loadType of the ad request
     */
    private fun reportAdFill(
        adRequestObj: AdRequest,
        zoneToLoad: String,
        loadTypeStr: String
    ) {
        // When the request has no adLoader, ad_key and provider are sent as empty strings.
        CalldoradoCore.sendStat(
            name = "cdo_ad_activity_fill", type = "CDO_STAT_V7_AD",
            extras = hashMapOf(
                Pair("call_id", CalldoradoCore.getClientIdValue()),
                Pair("zone", zoneToLoad),
                Pair("waterfall_id", adRequestObj.getWaterfallId()),
                Pair(
                    "loadtype",
                    loadTypeStr
                ),
                Pair(
                    "waterfall_index",
                    adRequestObj.getWaterfall().currentIndex.toString()
                ),
                Pair("waterfall_message", ""),
                Pair(
                    "waterfall_time_total",
                    adRequestObj.getWaterfall().getWaterfallTotalTime().toString()
                ),
                Pair(
                    "waterfall_time_running",
                    adRequestObj.getWaterfall().getWaterfallRunningTime().toString()
                ),
                Pair("ad_key", adRequestObj.getAdLoader()?.adKey ?: ""),
                Pair("provider", adRequestObj.getAdLoader()?.provider ?: "")
            )
        )
    }

    /**
     * Function to report Waterfall Start to the stats
     * @param isPostload: tells if the ad request is for preload or postload
     */
    private fun reportWaterfallStart(isPostload: Boolean) {
        CalldoradoCore.sendStat("ad_limit_waterfall_start", "CDO_STAT_V7_AD")

        CalldoradoCore.sendStat(
            if (isPostload) "cdo_ad_postload_initialized" else "cdo_ad_preload_initialized",
            "CDO_STAT_V7_AD",
            extras = hashMapOf(
                "call_id" to CalldoradoCore.getClientIdValue()
            )
        )
    }

    /**
     * Function to find the correct loader to report fills in ads for different types of
     * preloaded ads
     * @param zone: zone of the ad, Used to determine the correct Loader
     */
    fun reportFillOnce(zone: String) {
        // Nothing is reported when no loader matches or it has no request or load type yet. The
        // flag then stays false, so a later call can still report.
        val loader = findLoaderByZone(zone)

        val adRequest = loader?.adRequest
        val loadType = loader?.loadType

        if (loadType != null && adRequest != null) {
            // Only these four zones report fills. Numbered zones such as "weather_2" and
            // light_aftercall are ignored.
            when (zone) {
                "expanded_aftercall" -> {
                    // Setting the flag after reporting limits each zone to one fill until the
                    // flags are reset.
                    if (!expandedAcLoaded) {
                        reportAdFill(adRequest, zone, loadType)
                        expandedAcLoaded = true
                    }
                }
                "weather" -> {
                    if (!weatherLoaded) {
                        reportAdFill(adRequest, zone, loadType)
                        weatherLoaded = true
                    }
                }
                "news_details" -> {
                    if (!newsDetailsLoaded) {
                        reportAdFill(adRequest, zone, loadType)
                        newsDetailsLoaded = true
                    }
                }
                "news_topics" -> {
                    if (!newsTopicsLoaded) {
                        reportAdFill(adRequest, zone, loadType)
                        newsTopicsLoaded = true
                    }
                }
            }
        }
    }

    /**
     * Function to find specified loader in the loaders list
     * @param zone: zone of the ad request
     * @return AftercallAdLoader object
     */
    private fun findLoaderByZone(zone: String) = (cardLoaders + weatherLoaders + newsLoaders + newsLoaders).firstOrNull { it.zone == zone }

    /**
     * Resets the reload timer
     */
    fun resetReloadTimer() {
        // Without a configured background reload delay, neither the timer nor the timestamp is
        // touched.
        if (adConfig.hasBackgroundReloadDelay()) {
            reloadJob?.cancel()

            // Zero makes startReloadTimer skip its last-viewed check.
            preferences.setLong("ad_load_aftercall_ad_shown_timestamp", 0)
        }
    }

    /**
     * Only loaders that exist now get the lifecycle. Loaders created by a later loadAds call must
     * be attached again.
     */
    fun attachLifecycle(lifecycle: Lifecycle) {
        (cardLoaders + weatherLoaders + newsLoaders).forEach {
            it.attachLifecycle(lifecycle)
        }
    }

    public fun setLoading(value: Boolean) {
        loadingState.value = value
    }
}
