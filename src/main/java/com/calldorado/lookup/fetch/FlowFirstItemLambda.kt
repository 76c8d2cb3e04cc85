/*
 * Runs a query-building block with a LocationConfig built from the given limit and timestamp, then
 * returns the first ScoreResult it yields, if any.
 */
package com.calldorado.lookup.fetch

import com.calldorado.lookup.app.LocationConfig

class FlowFirstItemLambda (private val block: (com.calldorado.lookup.app.LocationConfig) -> kotlinx.coroutines.flow.f_2, private val limit: Int, private val timestamp: Long) {

    suspend operator fun invoke(): com.calldorado.lookup.dispatch2.ScoreResult? {
        // Only limit and timestamp vary between calls; every other LocationConfig argument is
        // fixed here.
        val flow = block(LocationConfig(0L, 0.0f, limit, 0L, 0L, 1, timestamp))
        val list: List<com.calldorado.lookup.dispatch2.ScoreResult>? = kotlinx.coroutines.flow.h_2.u(flow)
        // Returns null both when h_2.u gives null and when the list is empty.
        return list?.firstOrNull()
    }
}
