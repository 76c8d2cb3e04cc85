/*
 * Mirrors a repository's news stream into a state flow for the UI, and passes topic lookups, ad
 * loading and stat events through to their handlers. On creation it first calls publishNews, then
 * collects the repository's newsState, so each emitted Resource replaces the local value; until
 * the first emission the state is Loading.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.news

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calldorado.sdk.DeveloperFeatureHandler
import com.calldorado.sdk.ads.AftercallAdManager
import com.calldorado.sdk.localDB.model.news.NewsEntity
import com.calldorado.sdk.ui.util.Resource
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class NewsViewModel(
    private val newsRepository: NewsManager,
    private val adController: AftercallAdManager
) : ViewModel() {

    private val mutableState = MutableStateFlow<Resource<Map<String, List<NewsEntity>>>>(Resource.Loading())
    /**
     * Same instance as mutableState, typed as the mutable flow, so readers see every value the
     * collector writes.
     */
    val newsState: MutableStateFlow<Resource<Map<String, List<NewsEntity>>>> = mutableState

    /**
     * Guards trackScrollOnce so the scroll stat is sent at most once per ViewModel instance.
     */
    private var statsSent = false

    init {
        viewModelScope.launch {
            newsRepository.publishNews()
            // collect suspends while the repository flow stays active and stops when
            // viewModelScope is cancelled.
            newsRepository.newsState.collect(NewsStateCollector())
        }
    }

    fun getCategories(): List<String> = newsRepository.getTopics()

    fun getCategoryLabels(): Map<String, String> = newsRepository.getDisplayTitles()

    fun loadAds(context: Context) {
        adController.loadNewsDetailAds(context)
    }

    fun trackScrollOnce() {
        if (!statsSent) {
            logEvent("cdo_expanded_news_content_scrolled", "CDO_STAT_V7_AFTERCALL")
            statsSent = true
        }
    }

    fun logEvent(name: String, type: String) {
        DeveloperFeatureHandler.sendStat(name, type)
    }

    /**
     * Copies each repository emission into mutableState, so newsState holds the latest collected
     * value.
     */
    inner class NewsStateCollector : FlowCollector<Resource<Map<String, List<NewsEntity>>>> {
        override suspend fun emit(value: Resource<Map<String, List<NewsEntity>>>) {
            mutableState.value = value
        }
    }
}
