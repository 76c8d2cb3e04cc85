/*
 * Stores one reminder in the local database and schedules a wake-up alarm that delivers its text
 * to ReminderBroadcastReceiver. Each public call runs in its own IO coroutine. Saving replaces all
 * rows and schedules from the row read back. Refreshing drops expired rows and publishes the
 * newest one to state. Dismissing cancels that row's alarm before clearing the table.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.reminder

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import com.calldorado.sdk.di.KoinAccess
import com.calldorado.sdk.localDB.dao.TimestampedDao
import com.calldorado.sdk.localDB.model.RemindersModel
import com.calldorado.sdk.ui.util.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.inject

internal class ReminderRepository(private val context: Context) : KoinAccess {

    private val dao: TimestampedDao by inject()

    /**
     * Stays Loading until refreshState sets Success with the newest reminder, or Idle when none
     * remains.
     */
    val state = mutableStateOf< Resource<RemindersModel> >(Resource.Loading())

    fun saveReminder(time: Long, text: String) {
        CoroutineScope(Dispatchers.IO).launch {
            dao.deleteAll()
            dao.insert(RemindersModel(time, text))

            // Schedule stuff
            scheduleReminder(dao.getLatest())
        }
    }

    fun refreshState() {
        CoroutineScope(Dispatchers.IO).launch {
            // A reminder whose time is already past is deleted here, so the state becomes Idle
            // instead.
            dao.deleteOlderThan(System.currentTimeMillis())
            state.value = dao.getLatest()?.let {
                Resource.Success(it)
            } ?: Resource.Idle
        }
    }

    fun dismissReminder() {
        CoroutineScope(Dispatchers.IO).launch {
            // Cancel stuff
            cancelReminder(dao.getLatest())

            // Must follow the cancel, which needs the stored row's status as its request code.
            dao.deleteAll()
        }
    }

    private fun scheduleReminder(reminder: RemindersModel?) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager

        if (alarmManager != null && reminder != null) {
            val intent = Intent(context, ReminderBroadcastReceiver::class.java).apply {
                putExtra("reminder_content", reminder.text)
            }

            val pendingIntent = PendingIntent.getBroadcast(context, reminder.status, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, reminder.time, pendingIntent)
        }
    }

    private fun cancelReminder(reminder: RemindersModel?) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager

        if (alarmManager != null && reminder != null) {
            // Built without the text extra, since PendingIntent matching ignores extras, so this
            // still matches the alarm set by scheduleReminder with the same status.
            val intent = Intent(context, ReminderBroadcastReceiver::class.java)
            val pendingIntent = PendingIntent.getBroadcast(context, reminder.status, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            alarmManager.cancel(pendingIntent)
        }
    }
}
