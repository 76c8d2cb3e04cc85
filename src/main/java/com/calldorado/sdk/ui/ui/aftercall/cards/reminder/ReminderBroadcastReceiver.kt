/*
 * Posts a reminder notification when a broadcast arrives, using the text in the intent's
 * "reminder_content" extra. onReceive first makes sure the notification channel exists, then
 * builds a tap action that opens CallerIDActivity marked as coming from a notification, and posts
 * the notification under a random id. Each step catches and prints its exceptions, so a failure
 * drops the notification without crashing the receiver.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.reminder

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.calldorado.sdk.CalldoradoConstants
import com.calldorado.sdk.CalldoradoStrings
import com.calldorado.sdk.ui.CallerIDActivity
import java.util.Random

class ReminderBroadcastReceiver : BroadcastReceiver() {

    private fun createReminderChannel(context: Context) {
        try {
            // Channels exist only from Android 8.0 (API 26); on older versions nothing is created
            // here and the builder's channel id is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Create the NotificationChannel.
                val name = "Reminders"
                val descriptionText = "Create reminders easily."
                val importance: Int = NotificationManager.IMPORTANCE_DEFAULT
                // This is the same channel id the builder below uses; registering a channel that
                // already exists does not create a duplicate, so doing this on every broadcast is
                // harmless.
                val mChannel = NotificationChannel("24269", name, importance)
                mChannel.description = descriptionText
                mChannel.setShowBadge(false)

                // Register the channel with the system.
                val notificationManager = context.getSystemService(NotificationManager::class.java)

                notificationManager!!.createNotificationChannel(mChannel)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        try {
            // Get the reminder text from the intent
            val reminderText = intent.getStringExtra("reminder_content")
            createReminderChannel(context)

            val openActivityIntent = Intent(context, CallerIDActivity::class.java)
            openActivityIntent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                        Intent.FLAG_FROM_BACKGROUND
            openActivityIntent.putExtra("actype", "notification")

            // Request code 0 with FLAG_UPDATE_CURRENT makes every reminder share one PendingIntent
            // whose extras are replaced each time; FLAG_IMMUTABLE is required for apps targeting
            // Android 12 and later.
            val pendingIntent: PendingIntent =
                PendingIntent.getActivity(
                    context,
                    0,
                    openActivityIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

            val builder = NotificationCompat.Builder(context, "24269")
                .setSmallIcon(CalldoradoConstants.notification_icon)
                .setContentTitle(context.getString(CalldoradoStrings.reminder_title))
                .setContentIntent(pendingIntent)
                .setContentText(reminderText)
                .setAutoCancel(true)
                .setPriority(0)
            with(NotificationManagerCompat.from(context)) {
                // A random id in 0 until Int.MAX_VALUE keeps each reminder as its own notification
                // instead of replacing the previous one; two equal ids would still replace each
                // other.
                notify(Random().nextInt(Int.MAX_VALUE), builder.build())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
