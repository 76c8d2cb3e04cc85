/*
 * Saves news headlines and reads them back per topic, where a topic is the topic_name_english
 * column. Every statement goes through CoroutinesRoom.execute, so callers suspend while Room does
 * the work, and its flag is true for writes. saveNews and the private update helper compile a
 * statement, bind it and run it between beginTransaction and endTransaction, so an exception
 * before setTransactionSuccessful rolls the whole batch back. Reads go through query, which hands
 * the open cursor to a mapping lambda and closes it afterwards.
 */
package com.calldorado.sdk.localDB.dao.news

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import com.calldorado.sdk.localDB.model.news.NewsEntity
import java.util.concurrent.Callable

/**
 * Room implementation of NewsDao over the table news (an autoincrement id orders the rows; the
 * entity's topicName is the column topic_name_english).
 */
class NewsDao_Impl(private val database: RoomDatabase) : NewsDao {

    override suspend fun saveNews(news: List<NewsEntity>) = CoroutinesRoom.execute(database, true, Callable {
        val statement = database.compileStatement(
            "INSERT OR REPLACE INTO `news` (`topic_name_english`,`topic_id`,`topic_name_locale`,`headline_id`,`country`," +
                "`locale`,`published_timestamp`,`title`,`description`,`content`,`image_url`,`provider_headline_url`," +
                "`source_name`,`source_headline_url`,`sort_order`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        )
        database.beginTransaction()
        try {
            // The fourteen string fields take placeholders 1 to 14 in column-list order, a null
            // becomes bindNull, and sort_order is bound as a long at 15. One compiled statement
            // serves every entity, and each round of binds overwrites the previous one. An empty
            // list commits an empty transaction.
            for (n in news) {
                listOf(n.topicName, n.topicId, n.topicNameLocale, n.headlineId, n.country, n.locale, n.publishedTimestamp,
                    n.title, n.description, n.content, n.imageUrl, n.providerHeadlineUrl, n.sourceName, n.sourceHeadlineUrl)
                    .forEachIndexed { i, v -> if (v == null) statement.bindNull(i + 1) else statement.bindString(i + 1, v) }
                statement.bindLong(15, n.sortOrder.toLong())
                statement.executeInsert()
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    })

    /**
     * Rows come highest id first, and generateSequence stops at the first failed moveToNext, so a
     * topic with no rows gives an empty list.
     */
    override suspend fun getNewsForTopic(topicName: String, limit: Int): List<NewsEntity> =
        query("SELECT * FROM news WHERE topic_name_english = ? ORDER BY id DESC LIMIT ?", topicName, limit) { c ->
            generateSequence { if (c.moveToNext()) read(c) else null }.toList()
        }

    override suspend fun countNews(topicName: String): Int =
        query("SELECT COUNT(*) FROM news WHERE topic_name_english = ?", topicName) { c -> if (c.moveToFirst()) c.getInt(0) else 0 }

    /**
     * Deletes the amount rows with the lowest ids in the topic: ids 3, 5 and 9 with amount 2
     * remove 3 and 5.
     */
    override suspend fun trimNewsForTopic(topicName: String, amount: Int) = update(
        "DELETE FROM news WHERE id IN (SELECT id FROM news WHERE topic_name_english = ? ORDER BY id ASC LIMIT ?)",
        topicName, amount
    )

    /**
     * One placeholder per allowed topic, e.g. two topics give NOT IN (?,?), and each name is bound
     * as a string.
     */
    override suspend fun removeTopicsNotIn(allowedTopics: List<String>) = update(
        "DELETE FROM news WHERE topic_name_english NOT IN (" + allowedTopics.joinToString(",") { "?" } + ")",
        *allowedTopics.toTypedArray()
    )

    private fun read(c: Cursor): NewsEntity {
        // A SQL NULL comes back as null, so nullable fields survive the round trip, and
        // getColumnIndexOrThrow throws if a column is absent.
        fun s(column: String) = c.getColumnIndexOrThrow(column).let { if (c.isNull(it)) null else c.getString(it) }
        return NewsEntity(s("topic_name_english"), s("topic_id"), s("topic_name_locale"), s("headline_id"), s("country"),
            s("locale"), s("published_timestamp"), s("title"), s("description"), s("content"), s("image_url"),
            s("provider_headline_url"), s("source_name"), s("source_headline_url")
        ).also { it.sortOrder = c.getInt(c.getColumnIndexOrThrow("sort_order")) }
    }

    /**
     * Numbers are passed as Long and anything else as its toString, so a limit of 10 reaches
     * SQLite as 10L.
     */
    private suspend fun <T> query(sql: String, vararg args: Any, map: (Cursor) -> T): T =
        CoroutinesRoom.execute(database, false, Callable {
            database.query(sql, args.map { if (it is Number) it.toLong() else it.toString() }.toTypedArray()).use(map)
        })

    private suspend fun update(sql: String, vararg args: Any) = CoroutinesRoom.execute(database, true, Callable {
        val statement = database.compileStatement(sql)
        // Same conversion as query, with placeholder index i + 1 because SQLite bind indexes start
        // at 1.
        args.forEachIndexed { i, v -> if (v is Number) statement.bindLong(i + 1, v.toLong()) else statement.bindString(i + 1, v.toString()) }
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        // The explicit Unit makes the Callable's result, and so update's return type, Unit.
        Unit
    })
}
