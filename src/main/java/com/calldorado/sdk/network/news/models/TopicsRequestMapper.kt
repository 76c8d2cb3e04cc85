/*
 * Pairs each topic name with its last fetched headline id, or with null when the map has no entry
 * for it.
 */
package com.calldorado.sdk.network.news.models

fun toTopicsRequestModels(
    topicMap: List<String>,
    lastIdForNewsTopicsList: Map<String, String?>
): List<TopicsRequestModel> {
    return topicMap.map {
        TopicsRequestModel(it, lastIdForNewsTopicsList[it])
    }
}
