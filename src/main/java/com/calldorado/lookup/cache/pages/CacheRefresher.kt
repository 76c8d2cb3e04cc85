/*
 * Keeps one CallerEntity cached and refreshes it through a RemoteFetcher, with each call going
 * through TimeoutRunner. fetchEntry reads a stored entry from the source, and if none comes back
 * or the read fails, loadEntry builds a new one. refreshLocked runs under mutex and uses isStale
 * to decide whether to mark the entry fresh, send it back to the source and call onRefresh.
 * refreshLocked dereferences cachedEntry with !!, so an entry must be in place before it runs.
 */
package com.calldorado.lookup.cache.pages

import com.calldorado.lookup.app.task.timeout.TimeoutRunner
import com.calldorado.lookup.callback.CallbackSlotOne
import com.calldorado.lookup.callback.CallbackSlotTwo
import com.calldorado.lookup.config3.DelayRequest
import com.calldorado.lookup.db.Stopped
import com.calldorado.lookup.result.getOrNull
import com.calldorado.lookup.result.Failure
import com.calldorado.lookup.result.SuccessResult
import com.calldorado.lookup.state.model.CallerEntity
import com.calldorado.lookup.sync.api.remote.RemoteFetcher
import com.calldorado.lookup.timing.TimeFormatter
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

data class CacheRefresher(
    val lifetimeMillis: Long,
    val maxAgeMillis: Long,
    val reusable: Boolean,
    val forceRefresh: Boolean,
    val source: RemoteFetcher,
    val onRefresh: suspend () -> Unit
) {

    @Volatile
    var cachedEntry: CallerEntity? = null

    @Volatile
    var loaded = false

    val mutex = Mutex()

    suspend fun loadEntry() {
        val createdAt = System.currentTimeMillis()
        val now = System.currentTimeMillis()
        val entry = CallerEntity(
            lifetimeMillis,
            createdAt,
            now,
            reusable,
            TimeFormatter.format(now),
        )
        // The new entry replaces cachedEntry only when the write returns SuccessResult. On any
        // other outcome the previous value stays.
        val outcome = TimeoutRunner.run(64408, CallbackSlotTwo(entry, Stopped.instance)) {
            source.fetch(it)
        }
        if (outcome is SuccessResult) {
            cachedEntry = entry
        }
    }

    suspend fun fetchEntry(): CacheRefresher {
        val result = TimeoutRunner.run(67793, DelayRequest(CallerEntity.TABLE, lifetimeMillis)) {
            source.fetch(it)
        }
        if (result is SuccessResult) {
            val cached = result.value
            // A successful read with no value is treated like a failed read, and a fresh entry is
            // built.
            if (cached == null) {
                loadEntry()
            } else {
                cachedEntry = cached
            }
        } else if (result is Failure) {
            loadEntry()
        }
        return this
    }

    suspend fun refreshLocked() {
        mutex.withLock {
            if (!isStale()) return@withLock
            // Setting loaded makes later isStale calls use cachedEntry instead of reading from the
            // source.
            loaded = true
            cachedEntry!!.stale = false
            cachedEntry!!.fetchedAt = System.currentTimeMillis()
            val slot = CallbackSlotOne(cachedEntry!!)
            // With forceRefresh, onRefresh runs before the write. Otherwise it runs only after the
            // timed write.
            if (forceRefresh) {
                onRefresh()
                TimeoutRunner.runUnit(slot) { source.fetch(it) }
            } else {
                TimeoutRunner.run(66803, slot) { source.fetch(it) }
                onRefresh()
            }
        }
    }

    suspend fun isStale(): Boolean {
        // A missing or failed read returns false, so nothing is refreshed.
        val entry = if (loaded) {
            cachedEntry!!
        } else {
            TimeoutRunner.run(67793, DelayRequest(CallerEntity.TABLE, lifetimeMillis)) {
                source.fetch(it)
            }.getOrNull()
                ?: return false
        }
        // Example: with maxAgeMillis 60000 and fetchedAt 70000 ms ago, 70000 >= 60000, so the
        // entry is stale.
        return entry.stale || System.currentTimeMillis() - entry.fetchedAt >= maxAgeMillis
    }

    // Keeps the identity-based string instead of the data class form.
    override fun toString(): String = super.toString()
}
