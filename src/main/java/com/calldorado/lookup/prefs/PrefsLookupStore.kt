/*
 * Keeps SessionEvent records in a SharedPreferences file named "poster", one JSON string per
 * record, keyed by the decimal text of its timestamp. initPrefs must run first to open that file
 * through PrefsProvider, because the methods that touch storage all go through prefs. Writes pass
 * through storeEntry and reads through parseEntry, so the seven JSON property names tie the two
 * together. Insert methods write only when no record exists under the key, upsert methods always
 * overwrite, and updateStamp writes only when a record already exists.
 */
package com.calldorado.lookup.prefs

import android.content.SharedPreferences
import com.calldorado.lookup.cache6.SessionEvent
import com.calldorado.lookup.dispatch2.BaseRequest
import com.calldorado.lookup.fetch2.ReceiveStampDao
import com.calldorado.lookup.settings.PrefsProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Stores entries in shared preferences as JSON.
 */
class PrefsLookupStore : ReceiveStampDao {

    /**
     * Set only by initPrefs; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var prefs: SharedPreferences

    override fun findClosestByDau(alarmMax: Long): BaseRequest? = null

    /**
     * Writes only when a record already exists under the same timestamp key, returning 1 for a
     * write and 0 otherwise.
     */
    override fun updateStamp(stamp: BaseRequest): Int {
        val entry = stamp as SessionEvent
        return if (findByAlarmMax(entry.timestamp) != null) { storeEntry(entry); 1 } else 0
    }

    /**
     * Reads the fixed keys "1" to "5" whatever count is, skipping absent ones, so it returns at
     * most five records.
     */
    override fun listStamps(count: Int): List<BaseRequest> {
        val result = mutableListOf<BaseRequest>()
        for (i in 1..5) {
            val json = prefs.getString(i.toString(), null)
            if (json != null) {
                result.add(parseEntry(json))
            }
        }
        return result
    }

    override fun listStampsBySession(session: String, count: Int): List<BaseRequest> = emptyList()

    override fun countStampsIn(list: List<BaseRequest>): Int = 0

    suspend fun initPrefs(): PrefsLookupStore {
        prefs = PrefsProvider.instance.openPreferences("poster")
        return this
    }

    override fun findByAlarmMax(maxAge: Long): SessionEvent? {
        val json = prefs.getString(maxAge.toString(), null) ?: return null
        return parseEntry(json)
    }

    /**
     * The key is the timestamp as decimal text, so a later entry with the same timestamp replaces
     * the earlier one; commit writes synchronously before the timestamp is returned.
     */
    fun storeEntry(entry: SessionEvent): Long {
        val json = JsonObject().apply {
            addProperty("app_alarm_max", entry.timestamp)
            addProperty("collapsed", entry.startTime)
            addProperty("parenthesize", entry.count)
            addProperty("parenthesis", entry.level)
            addProperty("phone", entry.endTime)
            addProperty("candidates", entry.name)
            addProperty("attachment", entry.label)
        }.toString()
        prefs.edit().putString(entry.timestamp.toString(), json).commit()
        return entry.timestamp
    }

    override fun listFirstStamps(count: Int): List<BaseRequest> = listStamps(count)

    override fun fetchAny(alarmMax: Long, tag: String): Any? = null

    /**
     * Ignores tag and count; listStamps(1) still reads all five keys.
     */
    override fun listByQuery(tag: String, count: Int): List<BaseRequest> = listStamps(1)

    override fun countFor(alarmMax: Long): Int = 0

    /**
     * Each element yields its timestamp whether it was newly stored or already present; existing
     * records are left untouched.
     */
    override fun insertStamps(stamps: List<BaseRequest>): List<Long> {
        return stamps.map {
            val stamp = it as SessionEvent
            val id = stamp.timestamp
            if (findByAlarmMax(id) == null) {
                storeEntry(stamp)
            } else {
                id
            }
        }
    }

    override fun insertStamp(stamp: BaseRequest): Long {
        val entry = stamp as SessionEvent
        val id = entry.timestamp
        return if (findByAlarmMax(id) == null) storeEntry(entry) else id
    }

    override fun deleteByAlarmMaxIn(activations: List<Long>): Int = -1

    override fun deleteByAlarmMax(alarmMax: Long): Int = -1

    override fun upsertStamp(stamp: BaseRequest): Long = storeEntry(stamp as SessionEvent)

    override fun upsertStamps(stamps: List<BaseRequest>): List<Long> =
        stamps.map { storeEntry(it as SessionEvent) }

    /**
     * If any property is absent, get returns null and the accessor call throws. A stored
     * app_alarm_max of 0 or less is replaced by parenthesize; for example, app_alarm_max 0 with
     * parenthesize 3 gives timestamp 3.
     */
    fun parseEntry(json: String): SessionEvent {
        val obj = JsonParser.parseString(json).asJsonObject
        val appAlarmMax = obj.get("app_alarm_max").asLong
        val collapsed = obj.get("collapsed").asLong
        val parenthesize = obj.get("parenthesize").asInt
        val parenthesis = obj.get("parenthesis").asInt
        val phone = obj.get("phone").asLong
        val candidates = obj.get("candidates").asString
        val attachment = obj.get("attachment").asString
        return SessionEvent(
            timestamp = if (appAlarmMax <= 0) parenthesize.toLong() else appAlarmMax,
            startTime = collapsed,
            endTime = phone,
            count = parenthesize,
            level = parenthesis,
            name = candidates,
            label = attachment
        )
    }
}
