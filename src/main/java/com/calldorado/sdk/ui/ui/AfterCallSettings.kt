/*
 * Reads aftercall, ad, news, weather and web-card settings from remote config through
 * CalldoradoCore and from the local PreferenceStore, applying defaults and clamping some values.
 * The four per-call-type switches (unknown caller, completed, missed, no answer) feed
 * isAllSettingsDisabled, which in turn gates shouldShowAd, getAdDisabledReason and
 * getWicDisabledReasons. Card lists come from comma-separated config strings and are turned into
 * ExpandedAftercallCard or CardType values, with parseCard handling prefixed entries. News topic
 * ids are stored as one "key:value" string in preferences; each save merges the new pairs into
 * what is already stored.
 */
package com.calldorado.sdk.ui.ui

import android.content.Context
import android.os.Build
import com.calldorado.sdk.CalldoradoCore
import com.calldorado.sdk.di.KoinAccess
import com.calldorado.sdk.preferences.PreferenceStore
import com.calldorado.sdk.ui.repository.SearchRepository
import com.calldorado.sdk.ui.ui.aftercall.CardType
import com.calldorado.sdk.ui.ui.aftercall.ExpandedAftercallCard
import com.calldorado.sdk.util.canDrawOverlays
import com.calldorado.sdk.util.canReadCallLog
import com.calldorado.sdk.util.isAndroid10OrLater
import org.koin.core.component.inject

/**
 * Both injected fields are lazy Koin delegates, resolved on first use. The context is used only
 * for the overlay and call-log permission checks.
 */
class AfterCallSettings(private val context: Context) : KoinAccess {
    /**
     * Values come from the integer mapping in getAftercallControl, not from the enum order.
     */
    enum class AftercallControl {
        NORMAL, DISABLED, ONLY_EXPANDED
    }

    enum class AdPlacement {
        STICKY,
        IN_CARD
    }

    private val preferences by inject<PreferenceStore>()
    private val repository by inject<SearchRepository>()

    /**
     * True only when all four switches are off. Each switch defaults to true, so with no stored
     * preferences this returns false.
     */
    private fun isAllSettingsDisabled(): Boolean {
        return (!isUnknownCallerEnabled() && !isCompletedCallEnabled() && !isMissedCallEnabled() && !isNoAnswerEnabled())
    }

    fun isCallerIdEnabled(): Boolean {
        return CalldoradoCore.getConfigBoolean("cdo_wic", "enable_callerid", false)
    }

    /**
     * The config default is 0, so this is false unless the config sets a nonzero value.
     */
    fun hasBackgroundReloadDelay(): Boolean {
        return getBackgroundReloadBeforeExpiration() != 0L
    }

    fun isAdCacheEnabled(): Boolean {
        return CalldoradoCore.getConfigBoolean("cdo_ads", "cache", true)
    }

    /**
     * Re-reads and re-parses the whole card list on every call.
     */
    fun hasNewsCard(): Boolean {
        return getCards().any { it.type == CardType.NEWS_CARD }
    }

    fun getMaxClicksPer24h(): Int{
        return CalldoradoCore.getConfigInt("cdo_ads","max_clicks_per_24h", 0)
    }

    fun isExpandNewsEnabled(): Boolean {
        return CalldoradoCore.getConfigBoolean("cdo_news", "enable_expand_news", false)
    }
    fun isExpandWeatherEnabled(): Boolean {
        return CalldoradoCore.getConfigBoolean("cdo_weather", "enable_expand_weather", false)
    }

    fun shouldReloadAdOnNewsClick(): Boolean {
        return CalldoradoCore.getConfigBoolean("cdo_news", "reload_aftercall_ad_on_news_click", false)
    }

    fun shouldReloadAdOnWeatherClick(): Boolean {
        return CalldoradoCore.getConfigBoolean("cdo_weather", "reload_aftercall_ad_on_weather_click", false)
    }

    fun getNewsRefreshDelayHours(): Int {
        return CalldoradoCore.getConfigInt("cdo_news", "refresh_delay_hours", 24)
    }

    /**
     * Negative config values are clamped up: -3 gives 0, while 15 stays 15.
     */
    fun getFetchCount(): Int {
        val fetchCount = CalldoradoCore.getConfigInt("cdo_news", "fetch_count", 10)
        return if (fetchCount < 0) {
            0
        } else {
            fetchCount
        }
    }

    fun getMaxNewsToStore(): Int {
        return CalldoradoCore.getConfigInt("cdo_news", "max_news_to_store", 25)
    }

    /**
     * A show count outside 0..maxNewsToStore is replaced by the store limit. With max 25, 30 gives
     * 25, -1 gives 25 and 10 stays 10. If the limit itself is negative the range is empty, so the
     * negative limit is returned.
     */
    fun getShowCount(): Int {
        val maxNewsToStore = getMaxNewsToStore()
        val showCount = CalldoradoCore.getConfigInt("cdo_news", "show_count", 10)
        return if (showCount !in 0..maxNewsToStore) {
            maxNewsToStore
        } else {
            showCount
        }
    }

    /**
     * The key suffix is the type string exactly as given. A missing key yields the empty default.
     */
    fun getWebClickUrl(webCardType: String): String {
        return CalldoradoCore.getConfigString("cdo_web", "click_url_$webCardType", "")
    }

    fun getWebImageUrl(webCardType: String): String {
        return CalldoradoCore.getConfigString("cdo_web", "image_url_$webCardType", "")
    }


    fun getBackgroundReloadBeforeExpiration(): Long {
        return CalldoradoCore.getConfigLong("cdo_ads", "background_reload_before_expiration", 0)
    }

    fun getBackgroundReloadSinceLastAdViewed(): Long {
        return CalldoradoCore.getConfigLong(
            "cdo_ads",
            "background_reload_since_last_ad_viewed",
            28800000
        )
    }

    fun getBackgroundReloadMaxRetries(): Int {
        return CalldoradoCore.getConfigInt("cdo_ads", "background_reload_max_retries_on_fail", 5)
    }

    /**
     * Stores the value exactly as given. getBackgroundReloadMaxRetries supplies the configured
     * limit it can be compared with.
     */
    fun setConsecutiveReloadFails(intCount: Int) {
        preferences.putInt("AD_LOAD_CONSECUTIVE_RELOAD_FAILS", intCount)
    }

    fun getConsecutiveReloadFails(): Int {
        return preferences.getInt("AD_LOAD_CONSECUTIVE_RELOAD_FAILS", 0)
    }

    /**
     * Records the current wall-clock time in milliseconds. getLastBackgroundReloadTime returns 0
     * until this has run once.
     */
    fun setLastBackgroundReloadTime() {
        preferences.putLong("AD_LOAD_LAST_BACKGROUND_RELOAD_TIME", System.currentTimeMillis())
    }

    fun getLastBackgroundReloadTime(): Long {
        return preferences.getLong("AD_LOAD_LAST_BACKGROUND_RELOAD_TIME", 0L)
    }

    fun isUserPremium(): Boolean {
        return preferences.getBoolean("isCdoUserPremium", false)
    }

    /**
     * Every clause must hold. The last clause is always true below Android 10, so the overlay
     * permission matters only from Android 10 on.
     */
    fun shouldShowAd(): Boolean {
        return !CalldoradoCore.getConfigBoolean("cdo_ads", "noads", false) &&
                CalldoradoCore.getConfigBoolean("cdo_wic", "show_wic", true) &&
                !preferences.getBoolean("is_ad_click_limit_reached", false) &&
                !isUserPremium() &&
                !isAllSettingsDisabled() &&
                (canDrawOverlays(context) || !isAndroid10OrLater)
    }

    /**
     * Checks run in a fixed order and the first match wins, so with both noads set and a premium
     * user the result is "noads_false in_config". An empty string means no listed reason applies.
     */
    fun getAdDisabledReason(): String {
        return when {
            CalldoradoCore.getConfigBoolean("cdo_ads", "noads", false) -> {
                "noads_false in_config"
            }
            !CalldoradoCore.getConfigBoolean("cdo_wic", "show_wic", true) -> {
                "show_wic_true_in_config"
            }
            isUserPremium() -> {
                "user_is_premium"
            }
            isAllSettingsDisabled() -> {
                "all_settings_disabled"
            }
            !canDrawOverlays(context) && isAndroid10OrLater -> {
                "no_overlay"
            }
            else -> {
                ""
            }
        }

    }

    /**
     * Unlike getAdDisabledReason, this collects every matching reason rather than the first. For
     * example, a missing overlay permission plus show_wic off gives
     * "no_overlay,config_show_wic_disabled". The overlay check runs only on API 29 and above.
     */
    fun getWicDisabledReasons(): String {
        var reasons = ""
        val showWic = CalldoradoCore.getConfigBoolean("cdo_wic", "show_wic", true)
        val showWicInSettings = preferences.getBoolean("pref_switch_real_time_call_info", true)

        if (Build.VERSION.SDK_INT >= 29) {
            if (!android.provider.Settings.canDrawOverlays(context)) {
                reasons += "no_overlay,"
            }
        }
        if (!showWic) {
            reasons += "config_show_wic_disabled,"
        }
        if (!showWicInSettings) {
            reasons += "settings_show_wic_disabled,"
        }
        if (isAllSettingsDisabled()) {
            reasons += "settings_all_disabled"
        }
        // Only the first three reasons append a trailing comma, so one is trimmed here when
        // settings_all_disabled did not close the list.
        if (reasons.isNotEmpty() && reasons.last().toString() == ",") reasons = reasons.dropLast(1)

        return reasons
    }

    /**
     * Follows the same branch order as isCurrentCallSettingEnabled but returns a label. It yields
     * an empty string when the governing switch is off, when no branch applies, or when reading
     * the current call throws.
     */
    fun getSettingsReason(): String {
        return try {
            if (SearchRepository.currentCall.contact.number.isEmpty()
                && canReadCallLog(context)
            ) {
                if (isCompletedCallEnabled()) {
                    "settings_unknown_caller"
                } else
                    ""
            } else if (!canReadCallLog(context)
                && !isUnknownCallerEnabled()
            ) {
                "settings_unknown_caller_no_call_log"
            } else if (repository.isCompletedCall()) {
                if (isCompletedCallEnabled()) {
                    "settings_completed_call"
                } else
                    ""
            } else if (repository.isIncoming()) {
                if (isMissedCallEnabled()) {
                    "settings_incoming"
                } else
                    ""
            } else if (isNoAnswerEnabled()) {
                "settings_no_answer"
            } else
                ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Picks the switch that governs the current call. An empty number with call-log access uses
     * the unknown-caller switch. No call-log access with that switch off gives false. Otherwise a
     * completed call uses the completed switch, an incoming one the missed switch, and anything
     * else the no-answer switch.
     */
    fun isCurrentCallSettingEnabled(): Boolean {
        return try {
            if (SearchRepository.currentCall.contact.number
                    .isEmpty() && canReadCallLog(context)
            ) isUnknownCallerEnabled() else if (!canReadCallLog(context)
                && !isUnknownCallerEnabled()
            ) false else if (repository.isCompletedCall()) isCompletedCallEnabled() else if (repository.isIncoming()) isMissedCallEnabled() else isNoAnswerEnabled()
        } catch (e: Exception) {
            // Any exception while inspecting the call counts as enabled.
            true
        }
    }

    fun isCompletedCallEnabled(): Boolean {
        return preferences.getBoolean("pref_switch_completed_call", true)
    }

    fun isUnknownCallerEnabled(): Boolean {
        return preferences.getBoolean("pref_switch_unknown_caller", true)
    }

    fun isMissedCallEnabled(): Boolean {
        return preferences.getBoolean("pref_switch_missed_call", true)
    }

    fun isNoAnswerEnabled(): Boolean {
        return preferences.getBoolean("pref_switch_no_answer", true)
    }

    fun isShowNativeField(): Boolean {
        return CalldoradoCore.getConfigBoolean("cdo_wic", "show_native_field", true)
    }

    fun isShowContent(): Boolean {
        return CalldoradoCore.getConfigBoolean("cdo_wic", "show_content", true)
    }

    fun isShowInPhonebook(): Boolean {
        return preferences.getBoolean("pref_switch_show_in_phonebook", true)
    }

    /**
     * 0 gives NORMAL and 2 gives DISABLED. Both 1 (the default) and any unlisted value give
     * ONLY_EXPANDED.
     */
    fun getAftercallControl(): AftercallControl {
        return when (CalldoradoCore.getConfigInt("cdo_aftercall", "aftercall_control_value", 1)) {
            0 -> AftercallControl.NORMAL
            1 -> AftercallControl.ONLY_EXPANDED
            2 -> AftercallControl.DISABLED
            else -> AftercallControl.ONLY_EXPANDED
        }
    }

    /**
     * Unlisted integers, like the default 0, map to DEFAULT.
     */
    fun getAdClickBehaviour(): AdClickBehaviour {
        return when (CalldoradoCore.getConfigInt("cdo_ads", "ad_click_behaviour", 0)) {
            0 -> AdClickBehaviour.DEFAULT
            1 -> AdClickBehaviour.PERMANENT_OVERLAY
            2 -> AdClickBehaviour.PERMANENT_SPINNER
            3 -> AdClickBehaviour.LOAD_NEW
            else -> AdClickBehaviour.DEFAULT
        }
    }

    /**
     * Entries that do not parse are dropped, so "50,abc,200" gives [50, 200]. Entries are not
     * trimmed, so " 100" is dropped too. If nothing parses, [50, 100] is returned.
     */
    fun getAdShowTargetCounts(): List<Int> {
        val str = CalldoradoCore.getConfigString("cdo_ads", "ad_show_target_count", "50,100")
        return str.split(",").map {
            try {
                it.toInt()
            } catch (e: NumberFormatException) {
                null
            }
        }.filterNotNull().ifEmpty { listOf(50, 100) }
    }

    /**
     * Matching is exact and case-sensitive, so "Card" or any other string falls back to STICKY.
     */
    fun getAftercallAdPlacement(): AdPlacement {
        val str = CalldoradoCore.getConfigString("cdo_ads", "aftercall_ad_placement", "sticky")

        return when (str) {
            "sticky" -> AdPlacement.STICKY
            "card" -> AdPlacement.IN_CARD
            else -> AdPlacement.STICKY

        }
    }

    enum class AdClickBehaviour {
        DEFAULT,
        PERMANENT_OVERLAY,
        PERMANENT_SPINNER,
        LOAD_NEW
    }

    /**
     * Entries rejected by parseCard are skipped. Config order is kept and duplicate entries
     * produce duplicate cards.
     */
    fun getCards(): ArrayList<ExpandedAftercallCard> {
        val result = ArrayList<ExpandedAftercallCard>()
        var aftercallCardsStr = CalldoradoCore.getConfigString(
            "cdo_aftercall",
            "card_list",
            "native_field,ad,quick_reply,weather_hourlyforecast,greetings,weather_current,reminder,summary,call_card,settings"
        )

        for (i in aftercallCardsStr.split(",")) {
            parseCard(i)?.let { result.add(it) }
        }

        return result
    }

    /**
     * Only exact CardType value matches are kept; `continue` skips unknown names. There is no
     * prefix or topic handling here, unlike parseCard.
     */
    fun getWeatherCards(): ArrayList<CardType> {
        val result = ArrayList<CardType>()
        var weatherCardsStr = CalldoradoCore.getConfigString(
            "cdo_weather", "card_list", "weather_current,ad,weather_hourlyforecast"
        )

        for (i in weatherCardsStr.split(",")) {
            result.add(CardType.values().firstOrNull { it.value == i } ?: continue)
        }

        return result
    }

    fun getAvailableNewsTopics(): List<String> {
        val newsTopicsStr = CalldoradoCore.getConfigString(
            "cdo_news",
            "available_topics",
            "business,entertainment,health,nation,science,sports,technology,world,breaking-news"
        )
        // Entries are not trimmed, and an empty config string yields a list holding one empty
        // string.
        return newsTopicsStr.split(",")
    }

    fun getSavedNewsTopics(): Map<String, String> {
        val ids = preferences.getString("news_topic_ids", "")
        return parseNewsIds(ids)
    }

    /**
     * Stored pairs are kept and new pairs override matching keys. A blank value for an existing
     * key replaces it and is then skipped by serializeNewsIds, so that key drops out of storage.
     */
    fun saveNewsTopicIds(newSavedNewsPerTopicMap: Map<String, String>) {
        val original = getSavedNewsTopics()
        val updated = original + newSavedNewsPerTopicMap
        preferences.putString("news_topic_ids", serializeNewsIds(updated))
    }

    // Stored as "key:value" pairs separated by commas; blank keys or values are skipped
    private fun serializeNewsIds(newsIdsMap: Map<String, String>): String {
        var str = ""
        for (currentEntry in newsIdsMap) {
            if (currentEntry.key.isBlank() || currentEntry.value.isBlank()) {
                continue
            } else {
                str += "${currentEntry.key}:${currentEntry.value},"
            }
        }
        // Removes the trailing comma left by the loop; an empty or all-blank map serializes to "".
        val lastComma = str.removeSuffix(",")
        return lastComma
    }

    /**
     * Pieces that do not split into exactly two parts on ":" are ignored, so an empty string gives
     * an empty map and values containing ":" are lost. A repeated key keeps its last value.
     */
    private fun parseNewsIds(newsIdsString: String): Map<String, String> {
        val result = HashMap<String, String>()
        for (i in newsIdsString.split(",")) {
            val keyValue = i.split(":")
            if (keyValue.size == 2) {
                result[keyValue[0]] = keyValue[1]
            }
        }
        return result
    }

    /**
     * A news entry is accepted only when the text after NEWS_CARD's value plus "_" is an available
     * topic; otherwise it falls through to the later checks. Web entries are always accepted, with
     * the text after the "_" as the id (or the whole string when there is no "_"). A mini-weather
     * card matches by prefix, every other type by exact value, and unmatched entries return null.
     */
    private fun parseCard(cardString: String): ExpandedAftercallCard? {
        if (cardString.startsWith(CardType.NEWS_CARD.value)) {
            val topic = cardString.substringAfter(CardType.NEWS_CARD.value + "_")
            if (topic in getAvailableNewsTopics()) {
                return ExpandedAftercallCard(CardType.NEWS_CARD, topic)
            }
        }
        if (cardString.startsWith(CardType.WEB_CARD.value)) {
            val cardId = cardString.substringAfter(CardType.WEB_CARD.value + "_")
            return ExpandedAftercallCard(CardType.WEB_CARD, cardId)
        }
        val card = when {
            cardString.startsWith(CardType.WEATHER_CARD_MINI.value) -> CardType.WEATHER_CARD_MINI
            else -> CardType.values().firstOrNull { it.value == cardString }

        }
        return if (card != null) {
            ExpandedAftercallCard(
                card,
            )
        } else {
            null
        }
    }
}
