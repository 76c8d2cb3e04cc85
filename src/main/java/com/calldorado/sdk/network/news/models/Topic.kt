/*
 * Gson shape of one topic in the news response, holding its identity and its headlines under the
 * news key.
 */
package com.calldorado.sdk.network.news.models

import com.google.gson.annotations.SerializedName

data class Topic(
    @SerializedName("name")
    val topicName: String?,
    @SerializedName("id")
    val topicId: String?,
    @SerializedName("name_locale")
    val topicNameLocale: String?,
    @SerializedName("news")
    val headlineList: List<Headline>?
)
