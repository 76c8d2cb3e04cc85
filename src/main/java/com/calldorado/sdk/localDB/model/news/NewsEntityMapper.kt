/*
 * Turns the headlines of one fetched topic into local news entities, stamping each with the topic
 * name and localized name passed in.
 */
package com.calldorado.sdk.localDB.model.news

import com.calldorado.sdk.network.news.models.Headline

fun mapHeadlines(
    listOfHeadlines: List<Headline?>,
    topicName: String?,
    topicNameLocale: String?
): List<NewsEntity> {
    // Null headlines are dropped, so the result can be shorter than the input; input order is kept
    // and sortOrder stays 0 on every entity.
    return listOfHeadlines.filterNotNull().map {
        NewsEntity(
            topicName = topicName,
            topicId = it.topicId,
            topicNameLocale = topicNameLocale,
            headlineId = it.headlineId,
            country = it.country,
            locale = it.locale,
            publishedTimestamp = it.publishedTimestamp,
            title = it.title,
            description = it.description,
            content = it.content,
            imageUrl = it.imageUrl,
            providerHeadlineUrl = it.providerHeadlineUrl,
            sourceName = it.sourceName,
            sourceHeadlineUrl = it.sourceHeadlineUrl,
        )
    }
}
