/*
 * Request body for the news POST, naming the country, locale, count and the topics to fetch.
 */
package com.calldorado.sdk.network.news.models

import com.google.gson.annotations.SerializedName

data class NewsRequestModel(
    @SerializedName("country")
    val countryCode: String?,
    @SerializedName("locale")
    val locale: String?,
    @SerializedName("news_count")
    val newsCount: Int?,
    @SerializedName("topics")
    val topicList: List<TopicsRequestModel>?
) {
    /**
     * Gson serializes private fields, so every request body carries this fixed type key.
     */
    @SerializedName("type")
    private val type = "news"
}
