/*
 * Holds a request dispatcher built from the reminder database and preferences, plus an event
 * channel; session stays null until initialize succeeds.
 */
package com.calldorado.lookup.binding.ipc.remote.session

import android.content.Context
import com.calldorado.lookup.ReminderDb
import com.calldorado.lookup.config3.LookupCodec
import com.calldorado.lookup.dispatch2.RequestDispatcher
import com.calldorado.lookup.settings.PrefsProvider
import kotlinx.coroutines.channels.Channel

internal class LookupSession {
    /**
     * Volatile so a dispatcher set by initialize on one thread is visible to readers on other
     * threads.
     */
    @Volatile var session: RequestDispatcher? = null
    val events = Channel<Any>(Channel.BUFFERED)

    // The preferences are always opened; the dispatcher is only created when the database is available.
    suspend fun initialize(context: Context): Boolean {
        val db = ReminderDb.openDatabase(context, true)
        val prefs = PrefsProvider.openPreferences(LookupCodec.decodeString("error_device_not_found"))
        if (db != null) session = RequestDispatcher(db, prefs)
        // When the database is null the field is not reset, so any earlier dispatcher stays in
        // place.
        return db != null
    }
}
