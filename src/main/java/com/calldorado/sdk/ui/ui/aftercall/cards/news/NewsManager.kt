/*
 * Fetches, stores and publishes news headlines per topic for the after-call card. refreshIfDue
 * starts fetchNews only when the card is enabled and the configured delay has passed since the
 * stored fetch time. fetchNews requests headlines on the IO dispatcher, then trims and saves them
 * through the DAO. publishNews waits on fetchJob so it reads what a running fetch wrote, then
 * loads news per topic, fills displayTitles and pushes the result into newsState.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.news

import android.content.Context
import com.calldorado.sdk.di.KoinAccess
import com.calldorado.sdk.localDB.dao.news.NewsDao
import com.calldorado.sdk.localDB.model.news.NewsEntity
import com.calldorado.sdk.network.news.NewsApiClient
import com.calldorado.sdk.network.news.models.NewsRequestModel
import com.calldorado.sdk.network.news.models.Topic
import com.calldorado.sdk.network.news.models.toTopicsRequestModels
import com.calldorado.sdk.preferences.PreferenceStore
import com.calldorado.sdk.ui.ui.AfterCallSettings
import com.calldorado.sdk.ui.util.AppUtils
import com.calldorado.sdk.ui.util.Resource
import com.calldorado.sdk.util.getApiToken
import com.calldorado.sdk.util.getNetworkCountryCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class NewsManager(val context: Context) : KoinAccess {

    private val prefsLazy = inject<PreferenceStore>()
    private val uiControllerLazy = inject<AfterCallSettings>()
    private val networkNewsLazy = inject<NewsApiClient>()
    private val newsDaoLazy = inject<NewsDao>()

    private val prefs get() = prefsLazy.value
    private val uiController get() = uiControllerLazy.value
    private val networkNews get() = networkNewsLazy.value
    private val newsDao get() = newsDaoLazy.value

    /**
     * Set from inside the launched coroutine, so it only exists once that coroutine has started;
     * publishNews awaits it.
     */
    private var fetchJob: Deferred<Unit>? = null

    private val mutableNewsState =
        MutableStateFlow<Resource<Map<String, List<NewsEntity>>>>(Resource.Loading())
    val newsState: MutableStateFlow<Resource<Map<String, List<NewsEntity>>>> = mutableNewsState

    /**
     * Written only by publishNews, and entries are overwritten, never removed.
     */
    private val displayTitles = mutableMapOf<String, String>()

    /**
     * Returns the same map instance, so later publishNews calls show through it.
     */
    fun getDisplayTitles(): Map<String, String> = displayTitles

    fun getTopics(): List<String> {
        return uiController.getAvailableNewsTopics()
    }

    private fun isFetchDue(): Boolean {
        val lastFetchTime = prefs.getLong(PREF_LAST_NEWS_FETCH_TIME, 0L)
        // Hours to milliseconds, e.g. 6 hours gives 21,600,000 ms; with no stored time the default
        // 0 makes the elapsed time the whole epoch, so the first call is due.
        val newsDelay = uiController.getNewsRefreshDelayHours() * (60 * 60 * 1000L)
        val timeSinceLastFetch = System.currentTimeMillis() - lastFetchTime
        return timeSinceLastFetch > newsDelay
    }

    fun refreshIfDue() {
        val newsEnabled = uiController.hasNewsCard()

        if (isFetchDue() && newsEnabled) {
            fetchNews()
        }
    }

    fun fetchNews() {
        CoroutineScope(Dispatchers.IO).launch {
            fetchJob = async {
                val apiToken = getApiToken(context)
                val newsApi = networkNews.api
                val countryCode = getNetworkCountryCode(context)
                val languageCode = AppUtils.getLanguageCode(context)
                val newsCountToFetch = uiController.getFetchCount()
                val maxNewsToStore = uiController.getMaxNewsToStore()
                val availableTopics = uiController.getAvailableNewsTopics()

                val newsRequestModel = NewsRequestModel(
                    countryCode = countryCode,
                    locale = languageCode,
                    newsCount = newsCountToFetch,
                    topicList = toTopicsRequestModels(
                        availableTopics,
                        uiController.getSavedNewsTopics()
                    )
                )

                try {
                    val newsResponse =
                        newsApi.fetchNews(apiToken, newsRequestModel)
                    if (newsResponse?.isSuccessful == true) {
                        newsResponse.body()?.let { response ->
                            prefs.putLong(PREF_LAST_NEWS_FETCH_TIME, System.currentTimeMillis())
                            storeNews(
                                response,
                                availableTopics,
                                newsCountToFetch,
                                maxNewsToStore
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private suspend fun storeNews(
        responseMap: Map<String, Topic?>,
        allowedTopics: List<String>,
        newsCountToFetch: Int,
        maxNewsToStore: Int
    ) {
        // Leaves the previously saved topic ids in place when the response has no topics.
        if (responseMap.isEmpty()) return

        // filter to only allowed topics and apply newsCountToFetch per topic
        val filtered: MutableMap<String?, Topic?> = mutableMapOf()
        for ((key, topic) in responseMap) {
            if (!allowedTopics.contains(key)) continue
            // Keeps at most newsCountToFetch headlines per topic, e.g. 10 returned with a count of
            // 3 keeps the first 3; a null topic stays null.
            val limitedHeadlines = topic?.headlineList?.take(newsCountToFetch)
            filtered[key] = topic?.copy(headlineList = limitedHeadlines)
        }

        val topicIds = newsDao.buildTopicSummaries(
            filtered,
            allowedTopics,
            maxNewsToStore
        )
        // The ids built by the DAO are saved so the settings hold which topics were stored.
        uiController.saveNewsTopicIds(topicIds)
    }

    suspend fun publishNews() {
        if (!uiController.hasNewsCard()) {
            return
        }

        val showCount = uiController.getShowCount()
        val topics = uiController.getAvailableNewsTopics()
        // wait for a running fetch so the freshest news is read
        fetchJob?.await()

        val result = newsDao.loadNewsForTopics(topics, showCount)

        // Build display titles: use DB title if available, otherwise format the config topic name
        for ((topicKey, news) in result) {
            // The title comes from the first item only; an empty list gives null and falls back to
            // the key.
            val dbTitle = news.firstOrNull()?.topicNameLocale
            val displayTitle = if (!dbTitle.isNullOrBlank()) {
                dbTitle
            } else {
                // Format config topic name: capitalize first letter
                topicKey.replaceFirstChar { it.uppercase() }
            }
            displayTitles[topicKey] = displayTitle
        }

        // An empty result sets Idle rather than Loading, so observers can tell "nothing to show"
        // from "not loaded yet".
        if (result.isNotEmpty()) {
            mutableNewsState.value = Resource.Success(result)
        } else {
            mutableNewsState.value = Resource.Idle
        }
    }

    companion object {
        private const val PREF_LAST_NEWS_FETCH_TIME = "last_news_fetch_time"
    }
}
