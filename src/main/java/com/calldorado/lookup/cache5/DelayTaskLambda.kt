package com.calldorado.lookup.cache5

import com.calldorado.lookup.dailypicks.DailyPickDao

/**
 * The cutoff is fixed when this is built, not when it is invoked.
 */
class DelayTaskLambda(private val time: Long) : (DailyPickDao) -> Any? {
    override fun invoke(dailyPickDao: DailyPickDao): Any? {
        return dailyPickDao.since(time)
    }
}
