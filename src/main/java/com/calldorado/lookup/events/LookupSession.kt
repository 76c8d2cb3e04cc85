/*
 * Builds a scan repository for a session and exposes it as the provider's settings. The companion
 * load creates the session and awaits loadData. loadData fetches candidates through the remote
 * fetcher under a timeout, then builds the repository from the schedule config, a lazily created
 * lookup repository and those candidates. The result sits in a volatile field, so getSettings
 * returns null until loading finishes, while isReady reports true in every case.
 */
package com.calldorado.lookup.events

import com.calldorado.lookup.cache6.SessionEvent
import com.calldorado.lookup.config3.RetryRequest
import com.calldorado.lookup.error.getValue
import com.calldorado.lookup.config.provider.ConfigProvider
import com.calldorado.lookup.cache2.ScanRepository
import com.calldorado.lookup.settings2.ScheduleConfig
import com.calldorado.lookup.sync.api.remote.RemoteFetcher
import com.calldorado.lookup.app.task.timeout.TimeoutBlock
import com.calldorado.lookup.app.task.timeout.TimeoutRunner

class LookupSession(
    private val request: RemoteFetcher,
    private val config: com.calldorado.lookup.outcome.repository.LookupRepository,
    private val source: ScheduleConfig
) : ConfigProvider {

    private val resultLazy = lazy { com.calldorado.lookup.fetch.client.source.remote.LookupRepository(config, request) }
    @Volatile private var cachedResult: ScanRepository? = null

    companion object {
        /**
         * Use this rather than the bare constructor, which leaves getSettings returning null.
         */
        suspend fun load(
            request: RemoteFetcher,
            config: com.calldorado.lookup.outcome.repository.LookupRepository,
            source: ScheduleConfig
        ): LookupSession {
            val instance = LookupSession(request, config, source)
            instance.loadData()
            return instance
        }
    }

    private suspend fun loadData() {
        val schedule = source
        val repository = resultLazy.value
        // Candidates are loaded before the scan repository is built.
        val candidates = loadCandidates()
        val scanResult = com.calldorado.lookup.scan.data.LookupRepository(schedule, repository).build(candidates)
        cachedResult = scanResult
    }

    private suspend fun loadCandidates(): List<Any> {
        val timeout = RetryRequest(SessionEvent.DEFAULT, Int.MAX_VALUE)
        // The timed block passes the retry request to the fetcher, and a null value from getValue
        // becomes an empty candidate list.
        return TimeoutRunner.runWithTimeout(73017L, TimeoutBlock(timeout) {
            request.fetch(it)
        }).getValue().orEmpty()
    }

    override fun getSettings(): ScanRepository? = cachedResult
    override suspend fun isReady(): Boolean = true
}
