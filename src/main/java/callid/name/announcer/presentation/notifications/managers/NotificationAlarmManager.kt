/*
 * Schedules and cancels a repeating wall-clock alarm that broadcasts to NotificationAlarmReceiver,
 * keyed by a NotificationType. Both paths build the same broadcast PendingIntent, using the type's
 * id as request code and its action. So a cancel finds the alarm that a schedule created, and a
 * new schedule for the same type replaces the earlier one. When the system service is not an
 * AlarmManager, both calls do nothing.
 */
package callid.name.announcer.presentation.notifications.managers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import callid.name.announcer.presentation.notifications.NotificationType
import callid.name.announcer.presentation.notifications.receiver.NotificationAlarmReceiver

class NotificationAlarmManager {

    private fun getAlarmManager(context: Context): AlarmManager? {
        val manager = context.getSystemService(Context.ALARM_SERVICE)
        return if (manager is AlarmManager) manager else null
    }

    private fun createBroadcastIntent(
        context: Context,
        requestCode: Int,
        intent: Intent,
        flag: Int
    ): PendingIntent {
        return PendingIntent.getBroadcast(context, requestCode, intent, flag)
    }

    fun cancelAlarm(context: Context, action: NotificationType) {
        val am = getAlarmManager(context) ?: return

        val myIntent = Intent(context, NotificationAlarmReceiver::class.java)
        // Must match the scheduled broadcast intent for the alarm to be cancelled
        myIntent.action = action.action

        // PendingIntent identity is the request code plus the intent's action and component, and
        // extras are ignored, so this resolves to the same token that scheduleRepeatingAlarm
        // registered.
        val pendingIntent = PendingIntent.getBroadcast(
            context, action.id,
            myIntent, PendingIntent.FLAG_MUTABLE
        )
        if (pendingIntent != null) {
            am.cancel(pendingIntent)
            // Cancelling the token as well as the alarm also invalidates it for anything else
            // still holding it.
            pendingIntent.cancel()
        }
    }

    fun scheduleRepeatingAlarm(
        context: Context,
        triggerAtMillis: Long,
        repeatPeriodMillis: Long,
        notificationAction: NotificationType
    ) {
        val intent = Intent(context, NotificationAlarmReceiver::class.java)
        intent.action = notificationAction.action

        // RTC_WAKEUP compares triggerAtMillis with wall-clock time and wakes the device; a trigger
        // already in the past fires right away, and the platform may deliver repeats inexactly.
        getAlarmManager(context)?.setRepeating(
            AlarmManager.RTC_WAKEUP,
            triggerAtMillis,
            repeatPeriodMillis,
            createBroadcastIntent(
                context,
                notificationAction.id,
                intent,
                PendingIntent.FLAG_MUTABLE
            )
        )
    }
}
