/*
 * Stores news headlines per topic in the news table and reads them back. buildTopicSummaries first
 * drops topics outside the allowed list. For each topic it then deletes the lowest-id rows before
 * saving the mapped headlines, and it records the id of the first headline. loadNewsForTopics
 * reads the highest-id rows of each topic back into a map.
 */
package com.calldorado.sdk.localDB.dao.news

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.calldorado.sdk.localDB.model.news.NewsEntity
import com.calldorado.sdk.localDB.model.news.mapHeadlines
import com.calldorado.sdk.network.news.models.Topic

@Dao
interface NewsDao
{

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveNews(news: List<NewsEntity>)

    // Sorting by descending id and applying LIMIT keeps the highest ids.
    @Query("SELECT * FROM news WHERE topic_name_english = :topicName ORDER BY id DESC LIMIT :limit")
    suspend fun getNewsForTopic(topicName: String, limit: Int): List<NewsEntity>

    @Query("SELECT COUNT(*) FROM news WHERE topic_name_english = :topicName")
    suspend fun countNews(topicName: String): Int

    // Removes the given amount of the oldest news of a topic
    @Query("""
    DELETE FROM news
    WHERE id IN (
        SELECT id FROM news
        WHERE topic_name_english = :topicName
        ORDER BY id ASC
        LIMIT :amount
    )
""")
    // The subquery picks the lowest ids of the topic, so exactly the oldest rows by id are
    // deleted.
    suspend fun trimNewsForTopic(topicName: String, amount: Int)

    @Query("DELETE FROM news WHERE topic_name_english NOT IN (:allowedTopics)")
    suspend fun removeTopicsNotIn(allowedTopics: List<String>)

    // Stores the new headlines per topic, keeping at most nrOfMaxNewsToStore per topic,
    // and returns the id of the first new headline of each stored topic
    suspend fun buildTopicSummaries(
        cleanedResultMap: Map<String?, Topic?>,
        allowedTopics: List<String>,
        nrOfMaxNewsToStore: Int
    ): HashMap<String, String>
    {
        removeTopicsNotIn(allowedTopics)
        val summaryMap = HashMap<String, String>()

        cleanedResultMap.forEach { (topicName, topic) ->
            if (topicName == null) return@forEach

            // A null topic or headline list counts as zero new rows, but trimming still applies to
            // the rows already stored.
            val newCount = topic?.headlineList?.size ?: 0
            val existingCount = countNews(topicName)
            val totalCount = existingCount + newCount

            if (totalCount > nrOfMaxNewsToStore)
            {
                // Trimming runs before the insert, so only existing rows are deleted. For example,
                // 8 stored and 5 new with a maximum of 10 gives a total of 13, so the 3 lowest ids
                // are removed and 10 rows remain after saving.
                trimNewsForTopic(topicName, totalCount - nrOfMaxNewsToStore)
            }

            topic?.headlineList?.let { headlines ->
                if (headlines.isNotEmpty())
                {
                    val newsEntityList = mapHeadlines(
                        headlines,
                        topicName,
                        topicNameLocale = topic?.topicNameLocale
                    )

                    saveNews(newsEntityList)
                    val latestHeadline = headlines.first()
                    // The id of the first headline is recorded, or an empty string when it is
                    // null. Topics without headlines get no entry.
                    summaryMap[topicName] = latestHeadline?.headlineId.orEmpty()
                }
            }
        }

        return summaryMap
    }

    suspend fun loadNewsForTopics(
        topicList: List<String>,
        amountToLoad: Int
    ): HashMap<String, List<NewsEntity>>
    {
        val newsMap = HashMap<String, List<NewsEntity>>()

        topicList.forEach { topic ->
            val newsList = getNewsForTopic(topic, amountToLoad)
            // Topics with no stored news are left out of the map instead of being mapped to an
            // empty list.
            if (newsList.isNotEmpty())
            {
                newsMap[topic] = newsList
            }
        }
        return newsMap
    }
}
