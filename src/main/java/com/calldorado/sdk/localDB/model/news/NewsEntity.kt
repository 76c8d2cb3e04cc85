/*
 * Holds one news headline for local storage, flattened together with its topic's name and
 * localized name.
 */
package com.calldorado.sdk.localDB.model.news

data class NewsEntity(
    val topicName: String?,
    val topicId: String?,
    val topicNameLocale: String?,
    val headlineId: String?,
    val country: String?,
    val locale: String?,
    val publishedTimestamp: String?,
    val title: String?,
    val description: String?,
    val content: String?,
    val imageUrl: String?,
    val providerHeadlineUrl: String?,
    val sourceName: String?,
    val sourceHeadlineUrl: String?
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it; it starts at 0.
     */
    var sortOrder = 0
}
