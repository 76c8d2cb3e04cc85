/*
 * Implements the lookup service without any network access. Status, time and batch fetches return
 * an error state built from a new LookupException. Record operations return null, clearing the
 * cache returns an empty list, and refresh builds schedule parameters stamped with the current
 * time.
 */
package com.calldorado.lookup.network

import com.calldorado.lookup.cache.Endpoint
import com.calldorado.lookup.cache.LookupException
import com.calldorado.lookup.cache.Tier
import com.calldorado.lookup.cache.ads.AdType
import com.calldorado.lookup.timing.TimeFormatter
import com.calldorado.lookup.network.service.LookupService
import com.calldorado.lookup.cache6.BaseEvent
import com.calldorado.lookup.result.errorState
import com.calldorado.lookup.dao2.ScheduleParams

class NoOpLookupService : LookupService {
    override suspend fun getStatus(): BaseEvent? = errorState(LookupException())
    override suspend fun fetchByTime(timeMs: Long): BaseEvent? = errorState(LookupException())
    override suspend fun refresh(): ScheduleParams? {
        // Reads the clock once so that timeMs and formattedTime describe the same instant.
        val timeMs = System.currentTimeMillis()
        // Uses id zero, an empty rule type and nulls for every other optional field.
        return ScheduleParams(
            id = 0L,
            aggregate = null,
            timeMs = timeMs,
            formattedTime = TimeFormatter.format(timeMs),
            data = null,
            ruleType = "",
            time = null,
            time1 = null
        )
    }
    override suspend fun isEnabled(): Boolean? = true
    override suspend fun clearCache(): List<Any> = emptyList()
    override suspend fun saveRecord(tier: Tier, adType: AdType): Any? = null
    override suspend fun updateRecord(tier: Tier, adType: AdType): Any? = null
    override suspend fun deleteRecord(endpoint: Endpoint): Any? = null
    /**
     * Takes no account of any argument and fails the same way as getStatus.
     */
    override suspend fun fetchBatch(index: Int, items: List<Any?>, timeMs: Long, limit: Int?, aggregate: List<Any?>): BaseEvent? = errorState(LookupException())
}
