package com.calldorado.lookup.engine.repository

import android.content.Context
import com.calldorado.lookup.cache.CacheRecord
import com.calldorado.lookup.cache.CacheSettings
import com.calldorado.lookup.cache.Idle
import com.calldorado.lookup.state.base.Networking
import com.calldorado.lookup.core.provider.LookupProvider
import com.calldorado.lookup.coroutines.CallbackRequest
import com.calldorado.lookup.db.Stopped
import com.calldorado.lookup.dispatch2.ScoreResult
import com.calldorado.lookup.dispatch2.SettingItem
import com.calldorado.lookup.error.OutcomeUtils
import com.calldorado.lookup.result.SuccessResult
import com.calldorado.lookup.app.task.timeout.TimeoutBlock
import com.calldorado.lookup.app.task.timeout.TimeoutRunner
import com.calldorado.lookup.flow.RequestLimiter
import com.calldorado.lookup.fetch3.LookupManager
import com.calldorado.lookup.flow.source.query.CaptureState
import com.calldorado.lookup.flow.source.FlowDataSource
import com.calldorado.lookup.network2.ConnectivityHelper
import com.calldorado.lookup.process.flow.core.pipeline.ProcessFlow
import com.calldorado.lookup.process.flow.core.pipeline.ProcessStateSource
import com.calldorado.lookup.process.flow.core.pipeline.TimedProcessFlow
import com.calldorado.lookup.sync.api.remote.RemoteFetcher
import com.calldorado.lookup.timing.TimeFormatter
import kotlinx.coroutines.sync.Mutex
import kotlin.math.abs

class LookupRepository(
    val context: Context,
    val store: CacheSettings,
    val config: RemoteFetcher,
    val provider: LookupProvider
) : FlowDataSource {

    val remoteSource = LookupRunner(this)
    val loader: LookupManager =
        LookupManager(context, store, remoteSource, BatchLoadLambda(this))

    val mutex = Mutex()

    val limiter = RequestLimiter(ResultMapperLambda.instance)

    /**
     * Returns this so setup can be chained.
     */
    suspend fun setEnabled(enabled: Boolean): LookupRepository {
        loader.initialize(context, enabled, ConnectivityHelper(context))
        return this
    }

    override fun flowById(timeoutMillis: Long): kotlinx.coroutines.flow.f_2 {
        val source = loader.dataSource
        val stateSource = ProcessStateSource(source)
        val timedFlow = TimedProcessFlow(stateSource, timeoutMillis)
        return kotlinx.coroutines.flow.h_2.v(timedFlow)
    }

    override val flow: kotlinx.coroutines.flow.f_2
        get() {
            val pipeline = loader.dataSource.let { ProcessFlow(it) }
            return kotlinx.coroutines.flow.h_2.f(pipeline)
        }

    override suspend fun shutdown() = loader.shutdown()

    suspend fun checkCached(timeoutMillis: Long): Boolean =
        exceedsLimit(remoteSource.fetchPrimary(Idle), timeoutMillis)

    /**
     * Only the first value of the single-record batch is returned. A null record gives null
     * without a request.
     */
    suspend fun fetchFirst(
        record: CacheRecord?,
        timeoutMillis: Long
    ): Long? {
        if (record == null) return null
        val list = listOf(record)
        return resolveBatch(list, timeoutMillis).firstOrNull()
    }

    /**
     * With no current batch the list is empty, so the result is false.
     */
    suspend fun checkEntries(timeoutMillis: Long): Boolean {
        val entries = loader.currentBatch?.loadAll(Idle) ?: emptyList()
        return anyAboveZero(entries, timeoutMillis)
    }

    suspend fun anyAboveZero(
        list: List<CacheRecord>,
        timeoutMillis: Long
    ): Boolean = resolveBatch(list, timeoutMillis).any { it > 0L }

    suspend fun fetchFresh(
        timeoutMillis: Long
    ): Boolean {
        val freshRecord = remoteSource.fetchSecondary(Idle)
        return exceedsLimit(freshRecord, timeoutMillis)
    }

    /**
     * Both lookups always run, fresh first, because each result is stored before they are
     * combined.
     */
    suspend fun isAvailable(timeoutMillis: Long): Boolean {
        val fresh = fetchFresh(timeoutMillis)
        val cached = checkCached(timeoutMillis)
        return fresh || cached
    }

    /**
     * A missing score means false. Example: now 10000, duration 9500 and timeoutMillis 1000 give
     * 500 < 1000, so true.
     */
    suspend fun isRecent(timeoutMillis: Long): Boolean {
        val score = OutcomeUtils.getValue(
            TimeoutRunner.execute(72869L, TimeoutBlock(CaptureState(), CaptureLambda(this)))
        ) as ScoreResult? ?: return false
        val now = System.currentTimeMillis()
        return now - score.duration < timeoutMillis
    }

    override suspend fun fetchAll(): Boolean {
        val checks = arrayOfNulls<Boolean>(10)
        checks[0] = exceedsLimit(
            loader.currentBatch?.networkState?.getWifiRecord(Idle),
            store.maxAgeMillis
        )
        checks[1] = isAvailable(store.endTimeMillis)
        // The record is only built when a batch exists. Otherwise the check gets null and is
        // false.
        checks[2] = exceedsLimit(
            loader.currentBatch?.let {
                val t = System.currentTimeMillis()
                Networking(
                    duration = 0L,
                    source = "footnote",
                    occurredAt = t,
                    networkResponse = it.networkState.getConnectionStatus(),
                    callerLatitude = System.currentTimeMillis(),
                    responsePayload = TimeFormatter.format(t),
                    internetCapable = false,
                    networkType = Idle
                )
            },
            store.maxDelayMillis
        )
        checks[3] = exceedsLimit(
            loader.currentBatch?.fileSource?.current(),
            store.backoffMillis
        )
        checks[4] = exceedsLimit(
            loader.currentBatch?.networkState?.getDownloadedFileResult(Idle),
            store.maxAgeMillis
        )
        checks[5] = checkEntries(store.cacheMillis)
        checks[6] = exceedsLimit(
            loader.currentBatch?.tierSource?.current(),
            store.thresholdBytes
        )
        checks[7] = exceedsLimit(
            loader.currentBatch?.recordSource?.first(Idle),
            store.limitBytes
        )
        checks[8] = exceedsLimit(
            loader.currentBatch?.recordSource?.last(Idle),
            store.limitBytes
        )
        checks[9] = exceedsLimit(
            loader.currentBatch?.batchSource?.pending(),
            store.offsetBytes
        )
        // True only if all ten checks returned true. A missing batch or source makes its check
        // false. Every check runs, even after an earlier one fails.
        return checks.all { it == true }
    }

    /**
     * A null record, an empty result or a zero or negative value all count as false.
     */
    suspend fun exceedsLimit(
        record: CacheRecord?,
        timeoutMillis: Long
    ): Boolean {
        val delta = fetchFirst(record, timeoutMillis)
        return delta != null && delta > 0L
    }

    suspend fun resolveBatch(
        list: List<CacheRecord>,
        timeoutMillis: Long
    ): List<Long> {
        if (list.isEmpty()) return emptyList()

        val keep = ArrayList<CacheRecord>()

        // A zero or negative limit skips the limiter, so every record is sent.
        if (timeoutMillis <= 0L) {
            keep.addAll(list)
        } else {
            // Accepted records are kept as they are; rejected ones get a second chance through
            // groupAndFilter.
            val (accepted, rejected) = limiter.split(list, timeoutMillis)
            keep.addAll(accepted)
            keep.addAll(
                groupAndFilter(rejected, timeoutMillis, TimestampSelector.instance)
            )
        }

        // The kept records are committed to the limiter before the request runs, whether or not
        // the request later succeeds.
        limiter.commit(keep)

        val launcher = CallbackRequest(keep, Stopped.instance)

        val resultData = TimeoutRunner.execute(
            66450L,
            TimeoutBlock(launcher, CallbackLambda(this))
        )

        // A failed or timed-out request gives an empty list, not an error.
        val value: List<Long>? = OutcomeUtils.getValue(resultData)
        return value ?: emptyList()
    }

    // Keeps records whose selected value differs from the stored match by more than timeoutMillis.
    suspend fun groupAndFilter(
        list: List<CacheRecord>,
        timeoutMillis: Long,
        selector: (CacheRecord) -> Long
    ): List<CacheRecord> {
        // The lock is held for the whole grouping pass and released in finally, so concurrent
        // callers run these lookups one at a time, even if a lookup throws.
        mutex.lock()
        try {
            val out = ArrayList<CacheRecord>()

            // One lookup runs per distinct descriptor, label and tier combination, not per record.
            list.groupBy { it.descriptor }
                .forEach { (appId, apps) ->
                    apps.groupBy { it.label }.forEach { (cc, byCc) ->
                        byCc.groupBy { it.tier }.forEach { (tier, tierItems) ->
                            val result = TimeoutRunner.execute(
                                64085L,
                                TimeoutBlock(
                                    SettingItem(appId, FirstMatchLookup(cc, tier)),
                                    SubmitLambda(this)
                                )
                            )
                            // A failed or timed-out lookup drops every record in this
                            // descriptor/label/tier group.
                            if (result is SuccessResult) {
                                val ref = (result.value as CacheRecord?)?.let(selector)
                                // With no stored match, the whole group is kept. Example: ref 1000
                                // and timeoutMillis 300 keep an item at 1400 (gap 400) but drop
                                // one at 1200 (gap 200).
                                val filtered =
                                    if (ref == null) tierItems
                                    else tierItems.filter { item ->
                                        abs(selector(item) - ref) > timeoutMillis
                                    }
                                out.addAll(filtered)
                            }
                        }
                    }
                }

            return out
        } finally {
            mutex.unlock()
        }
    }

    companion object
}
