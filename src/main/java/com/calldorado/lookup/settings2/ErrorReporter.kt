/*
 * Turns reported failures into CachedLookup report rows and sends them as one ItemsTask through
 * BatchSender. send queues each error, then drains the queue under the mutex and builds reports
 * from whatever has piled up. Each row records the edition, config.appId, OS release, the top
 * stack frame, the formatted trace, both failure flags, a timestamp and a checksum of the trace.
 * The constructor's action is passed to BatchSender as the callback that receives the packet.
 */
package com.calldorado.lookup.settings2

import android.os.Build
import com.calldorado.lookup.app.ErrorFormatter
import com.calldorado.lookup.app.LazyHolder
import com.calldorado.lookup.cache.ChecksumUtils
import com.calldorado.lookup.callbacks.ItemsTask
import com.calldorado.lookup.core.BatchSender
import com.calldorado.lookup.dao.local.queue.LogQueue
import com.calldorado.lookup.fallback.SafeDecoder
import com.calldorado.lookup.fetch.SendChannel
import com.calldorado.lookup.flow.AppInfo
import com.calldorado.lookup.location.ErrorResult
import com.calldorado.lookup.result.Failure
import com.calldorado.lookup.result.FetchOutcome
import com.calldorado.lookup.result.SuccessResult
import com.calldorado.lookup.callbacks.entries.CachedLookup
import com.calldorado.lookup.timing.TimeFormatter
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class ErrorReporter(
    private val config: AppInfo,
    private val action: suspend (ItemsTask) -> Unit
) : SendChannel {

    private val mutex = Mutex()
    private val buffer = LogQueue(ArrayList<ErrorResult>())

    override suspend fun send(error: ErrorResult) {
        buffer.add(error)
        // The drain runs inside the lock, so overlapping send calls never build from the same
        // drain at once. An error queued while another caller holds the lock is picked up by the
        // next drain.
        mutex.withLock {
            buildReports(buffer.drain())
        }
    }

    override fun close() {}

    suspend fun buildReports(failures: List<ErrorResult>): FetchOutcome {

        // An empty batch returns an empty SuccessResult without reading the edition or calling
        // BatchSender.
        if (failures.isEmpty()) {
            return SuccessResult(emptyList())
        }

        val appVersion = SafeDecoder
            .decodeOrDefault("edition", "-1.519")

        val reports = ArrayList<CachedLookup>(failures.size)

        for (failure in failures) {

            val trace = ErrorFormatter.format(failure.cause)

            // strip the last match of the pattern from "class:message"
            var description = "${failure.cause.stackTrace.firstOrNull()?.className.orEmpty()}:${failure.cause.message}"
            // Runs only when the lazily held pattern is present. Only the final match is cut from
            // the text, and earlier matches stay in the description.
            LazyHolder.lazyInstance.value?.findAll(description)?.lastOrNull()?.range?.let {
                description = description.removeRange(it)
            }

            // The clock is read per failure, so rows in one batch can carry different timestamps.
            val now = System.currentTimeMillis()

            // When the cause has no stack frames, the class and method are empty strings and the
            // line number is -1.
            val entry = CachedLookup(
                0L,
                "",
                appVersion,
                config.appId,
                Build.VERSION.RELEASE,
                failure.cause.stackTrace.firstOrNull()?.className.orEmpty(),
                failure.cause.stackTrace.firstOrNull()?.methodName.orEmpty(),
                description,
                failure.cause.stackTrace.firstOrNull()?.lineNumber ?: -1,
                trace,
                failure.terminal,
                failure.recoverable,
                now,
                TimeFormatter.format(now),
                ChecksumUtils.checksum(trace)
            )

            reports += entry
        }

        val packet = ItemsTask(reports)

        // A null from BatchSender is reported as a Failure wrapping an IllegalStateException.
        return BatchSender.send(
            packet,
            discardKey = true,
            timeoutMs = packet.getTimeoutMillis(),
            action = { action(it) }
        ) ?: Failure(IllegalStateException())
    }
}
