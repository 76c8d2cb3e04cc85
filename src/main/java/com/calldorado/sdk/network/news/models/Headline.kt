/*
 * Gson shape of one headline in the news response, where each SerializedName maps a snake_case
 * JSON key to its property.
 */
package com.calldorado.sdk.network.news.models

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable, so missing JSON keys arrive as null, and the mapper copies them one to
 * one into NewsEntity.
 */
data class Headline(
    @SerializedName("headline_id")
    val headlineId: String?,
    @SerializedName("topic_id")
    val topicId: String?,
    @SerializedName("country")
    val country: String?,
    @SerializedName("locale")
    val locale: String?,
    @SerializedName("published_timestamp")
    val publishedTimestamp: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("content")
    val content: String?,
    @SerializedName("image_url")
    val imageUrl: String?,
    @SerializedName("provider_headline_url")
    val providerHeadlineUrl: String?,
    @SerializedName("source_name")
    val sourceName: String?,
    @SerializedName("source_headline_url")
    val sourceHeadlineUrl: String?
)
