/*
 * One topic entry in the request, carrying the topic name and the id of the last fetched news.
 */
package com.calldorado.sdk.network.news.models

import com.google.gson.annotations.SerializedName

data class TopicsRequestModel(
    @SerializedName("name")
    val topicName: String?,
    @SerializedName("last_fetched_news_id")
    val lastFetchedNewsId: String?
)
