/*
 * Reminder source whose shutdown does nothing and always reports success.
 */
package com.calldorado.lookup.dispatch2

import com.calldorado.lookup.store.reminder.ReminderSource

class AlwaysTrueCloser : ReminderSource {
    override suspend fun shutdown(): Boolean = true
}
