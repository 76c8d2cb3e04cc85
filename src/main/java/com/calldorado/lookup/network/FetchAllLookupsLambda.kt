/*
 * Runs one remote lookup per name from both lists concurrently in the caller's scope and returns
 * all results together.
 */
package com.calldorado.lookup.network

import com.calldorado.lookup.dispatch2.ScoreResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class FetchAllLookupsLambda(
    private val names: List<String>,
    private val otherNames: List<String>,
    private val repository: LookupRepository,
    private val request: ScoreResult
) {
    suspend operator fun invoke(scope: CoroutineScope): List<Any> {
        // Names come before otherNames and results keep that order, with one job per name,
        // duplicates included; empty lists give an empty result, and awaitAll rethrows the first
        // failure.
        val jobs = (names + otherNames).map { name ->
        scope.async { com.calldorado.lookup.network.FetchLookupLambda(name, repository, request).invoke(this)
    } }
        return jobs.awaitAll()
    }
}
