/*
 * Implements ScanRepository with no working source: stopScan answers false, startScan returns a
 * one-element list holding a Failure, and every other operation returns a Failure wrapping a new
 * LookupException.
 */
package com.calldorado.lookup.cell

import com.calldorado.lookup.cache.LookupException
import com.calldorado.lookup.cache2.ScanRepository
import com.calldorado.lookup.outcome.error.result.Failure

class StubCellSource : ScanRepository {
    override suspend fun startScan(): Any? = listOf(Failure(LookupException()))
    override suspend fun stopScan(): Any? = false
    override suspend fun setEnabled(enabled: Boolean): Any? = Failure(LookupException())
    override suspend fun setActive(active: Boolean): Any? = Failure(LookupException())
    override suspend fun scheduleRescan(
        key: List<Any?>,
        majorVersion: Int,
        config: Long
    ): Any? = Failure(LookupException())
}
