/*
 * Adapts the repository's anyAboveZero check into a suspend function value that takes entries and
 * a timeout in milliseconds.
 */
package com.calldorado.lookup.base

class BatchLoadLambda(private val service: LookupRepository) : suspend (List<TrustedCacheEntry>, Long) -> Boolean {

    override suspend operator fun invoke(items: List<TrustedCacheEntry>, timeoutMs: Long): Boolean {
        return service.anyAboveZero(items, timeoutMs)
    }
}
