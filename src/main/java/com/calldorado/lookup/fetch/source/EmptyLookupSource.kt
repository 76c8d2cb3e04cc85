package com.calldorado.lookup.fetch.source

import com.calldorado.lookup.app.LocationConfig
import com.calldorado.lookup.dispatch2.ScoreResult
import com.calldorado.lookup.fetch.LookupApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * A [LookupApi] that does no work.
 * Every method returns an empty or default value.
 */
class EmptyLookupSource : LookupApi {
    /**
     * Reports ready although nothing is loaded; every fetch below returns an empty result.
     */
    override suspend fun refresh() { }
    override suspend fun fetchLocations() { }
    override fun config(): ScoreResult? = null
    override fun observe(locationConfig: LocationConfig): Flow<Any?> = emptyFlow()
    override suspend fun isReady(): Boolean = true
    override suspend fun fetchPage(page: Int): List<Any?> = emptyList()
}
