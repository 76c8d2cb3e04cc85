/*
 * Performs one remote lookup for a single name, using the request's duration and an empty cache
 * record.
 */
package com.calldorado.lookup.network

import com.calldorado.lookup.cache.SimpleCacheRecord
import com.calldorado.lookup.dispatch2.ScoreResult
import kotlinx.coroutines.CoroutineScope

internal class FetchLookupLambda(
    private val name: String,
    private val repository: LookupRepository,
    private val request: ScoreResult
) {
    /**
     * Returns whatever the repository yields without catching errors, so a failure reaches the
     * enclosing job.
     */
    suspend operator fun invoke(scope: CoroutineScope): Any {
        return repository.requestRemote(request.duration, SimpleCacheRecord.EMPTY, name)
    }
}
