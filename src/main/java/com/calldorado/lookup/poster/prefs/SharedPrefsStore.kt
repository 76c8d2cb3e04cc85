/*
 * Implements the ReceiveStampDao contract on a SharedPreferences file, storing each ConfigEntry as
 * a JSON string keyed by the decimal text of its timeoutMillis. loadPrefs must finish before any
 * other call, because every access goes through getPrefs. Inserts, upserts and updates go through
 * save, lookups and listings through read, and deletions through removeById. Queries that a
 * key-value file cannot answer throw UnsupportedOperationException.
 */
package com.calldorado.lookup.poster.prefs

import android.content.SharedPreferences
import com.calldorado.lookup.cache4.StringInterner
import com.calldorado.lookup.config.ConfigEntry
import com.calldorado.lookup.dispatch2.BaseRequest
import com.calldorado.lookup.fetch2.ReceiveStampDao
import com.calldorado.lookup.settings.PrefsProvider
import com.calldorado.lookup.storage.ConfigEntryPrefsStore
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Subclasses must also be ConfigEntryPrefsStore, since loadPrefs, read and save cast this to that
 * type to get its name source and database; otherwise the cast throws.
 */
internal abstract class SharedPrefsStore : ReceiveStampDao {
    /**
     * Set only by loadPrefs and null until then.
     */
    @JvmField
    var prefs: SharedPreferences? = null
    /**
     * This and the other members that throw UnsupportedOperationException have no key-value
     * equivalent here, so callers cannot use them on this store.
     */
    override fun findClosestByDau(dau: Long): BaseRequest? {
        throw UnsupportedOperationException()
    }

    override fun deleteByAlarmMax(alarmMax: Long): Int {
        throw UnsupportedOperationException()
    }

    /**
     * Plain insert: an entry whose key already exists is left unchanged (see save).
     */
    override fun insertStamps(stamps: List<BaseRequest>): List<Long> {
        return saveAll(stamps, false)
    }

    override fun insertWithTtl(ttl: Long, freshnessHint: String): Any? {
        throw UnsupportedOperationException()
    }
    override fun listByPrefix(prefix: String, limit: Int): List<BaseRequest> {
        throw UnsupportedOperationException()
    }

    override fun insertStamp(stamp: BaseRequest): Long {
        return save(stamp, false)
    }

    /**
     * Removes each listed key and sums the results, so a duplicate counts once: for [5, 5, 7] with
     * only "5" stored, the total is 1 + 0 + 0 = 1.
     */
    override fun deleteByAlarmMaxIn(alarmMaxes: List<*>): Int {
        var deletedCount = 0
        for (alarmMax in alarmMaxes) {
            // Each element must be a Number, or the cast throws.
            deletedCount += removeById((alarmMax as Number).toLong())
        }
        return deletedCount
    }

    override fun upsertStamps(stamps: List<BaseRequest>): List<Long> {
        return saveAll(stamps, true)
    }

    override fun listStampsBySession(session: String, limit: Int): List<BaseRequest> {
        throw UnsupportedOperationException()
    }

    /**
     * Looks up by the same decimal-string key that save derives from timeoutMillis.
     */
    override fun findByAlarmMax(alarmMax: Long): BaseRequest? {
        return read(alarmMax.toString() + "")
    }

    override fun listStamps(limit: Int): List<BaseRequest> {
        // getAll has no defined order, so which entries fill the limit is unspecified; a limit of
        // zero yields an empty list.
        val keys = getPrefs().getAll().keys.take(limit)
        val results = ArrayList<BaseRequest>()
        for (key in keys) {
            val entry = read(key)
            if (entry != null) {
                results.add(entry)
            }
        }
        return results
    }

    override fun upsertStamp(stamp: BaseRequest): Long {
        return save(stamp, true)
    }

    /**
     * With overwrite true, save always writes, so one row is always reported.
     */
    override fun updateStamp(stamp: BaseRequest): Int {
        save(stamp, true)
        return 1
    }

    /**
     * Opens the preferences named by the subclass's lazyDefault value and keeps them in prefs,
     * returning this for chaining.
     */
    suspend fun loadPrefs(): SharedPrefsStore {
        prefs = PrefsProvider.instance.openPreferences((this as ConfigEntryPrefsStore).lazyDefault.value)
        return this
    }
    // ---- Prefs access ---------------------------------------------------------

    fun getPrefs(): SharedPreferences {
        // Throws NullPointerException if loadPrefs has not completed first.
        return prefs!!
    }

    /**
     * Keeps the input order, so the i-th id belongs to the i-th stamp.
     */
    fun saveAll(stamps: List<BaseRequest>, overwrite: Boolean): List<Long> {
        val ids = ArrayList<Long>(stamps.size)
        for (stamp in stamps) {
            ids.add(save(stamp, overwrite))
        }
        return ids
    }

    fun read(alarmMax: String): BaseRequest? {
        // A key with no stored string means there is no entry.
        val json = getPrefs().getString(alarmMax, null) ?: return null
        val entry = JsonParser.parseString(json).asJsonObject
        val database = (this as ConfigEntryPrefsStore).database
        // JSON field names come from StringInterner for this database, so read and save agree only
        // when both use the same database.
        val tag = StringInterner.intern("pinger_timeout", database)
        // Required field: if it is missing, JsonObject.get returns null and the accessor throws.
        val serverCode = entry[StringInterner.intern("parenthesize", database)].asInt
        val limit = entry[StringInterner.intern("parenthesis", database)].asInt
        val enabled = entry[StringInterner.intern("embed", database)].asBoolean
        val timeoutMillis = entry[StringInterner.intern("paraphrase", database)].asLong
        val maxAge = entry[StringInterner.intern("app_dau", database)].asLong
        // Optional field: stays null when its key is absent or holds JSON null.
        var dau: Int? = null
        if (entry.has(tag)) {
            val dauElement = entry.get(tag)
            if (dauElement !is JsonNull) {
                dau = dauElement.asInt
            }
        }
        val key = entry[StringInterner.intern("attachment", database)].asString
        val value = entry[StringInterner.intern("candidates", database)].asString
        return ConfigEntry(serverCode, limit, enabled, timeoutMillis, maxAge, dau, key, value)
    }

    fun save(stamp: BaseRequest, overwrite: Boolean): Long {
        // When overwrite is false and an entry already sits under this key, it is kept and nothing
        // is written.
        val existing = read(stamp.timeoutMillis.toString() + "")
        if (existing != null && !overwrite) {
            return (existing as ConfigEntry).count.toLong()
        }
        val editor = getPrefs().edit()
        // The key is the decimal text of timeoutMillis, so 1500 becomes "1500", and that number is
        // also the returned id.
        val key = stamp.timeoutMillis.toString() + ""
        val store = this as ConfigEntryPrefsStore
        val entry = stamp as ConfigEntry
        val database = store.database
        val json = JsonObject()
        json.addProperty(
            StringInterner.intern("parenthesize", database),
            entry.count
        )
        json.addProperty(StringInterner.intern("parenthesis", database), entry.size)
        json.addProperty(StringInterner.intern("embed", database), entry.enabled)
        json.addProperty(
            StringInterner.intern("paraphrase", database),
            entry.timeout
        )
        json.addProperty(
            StringInterner.intern("app_dau", database),
            entry.maxAge
        )
        // Left out when null, which read turns back into null.
        if (entry.limit != null) {
            json.addProperty(
                StringInterner.intern("pinger_timeout", database),
                entry.limit
            )
        }
        json.addProperty(
            StringInterner.intern("attachment", database),
            entry.key
        )
        json.addProperty(StringInterner.intern("candidates", database), entry.value)
        // commit writes synchronously before returning.
        editor.putString(key, json.toString()).commit()
        return stamp.timeoutMillis
    }

    fun removeById(alarmMax: Long): Int {
        // Returns 1 only when the key existed and was removed, and 0 otherwise.
        return if (getPrefs().contains(alarmMax.toString() + "")) {
            getPrefs().edit().remove(alarmMax.toString() + "").commit()
            1
        } else {
            0
        }
    }
}
