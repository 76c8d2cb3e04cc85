/*
 * Binds a fixed index and, given a daily pick DAO, returns what its select call yields for that
 * index.
 */
package com.calldorado.lookup.network

import com.calldorado.lookup.dailypicks.DailyPickDao

internal class SourceSelectorLambda(
    private val index: Int
) : (DailyPickDao) -> Any? {
    override fun invoke(dao: DailyPickDao): Any? {
        return dao.select(index)
    }
}
