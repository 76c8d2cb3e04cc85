/*
 * Posts a high-priority call notification that opens the caller ID screen with actype set to
 * notification. showAftercallNotification first ensures the channel exists, then builds the
 * notification on that same channel id. It posts under a fixed id, so a newer notification
 * replaces an older one, and it reports stats only when the user has notifications enabled.
 * Exceptions in either method are printed, not rethrown.
 */
package com.calldorado.sdk

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.NotificationCompat
import callid.name.announcer.R
import com.calldorado.sdk.ui.CallerIDActivity

/**
 * Aftercall notification channel and display logic.
 */
object NotificationHelper {

    /** Create the notification channel (API 26+). Safe to call multiple times. */
    fun createNotificationChannel3(context: Context) {
        try {
            // Channels exist only from API 26; older versions rely on the priority set on the
            // notification instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val importance = NotificationManager.IMPORTANCE_HIGH
                // This channel id must match the one passed to the builder below, or the
                // notification has no channel on API 26 and later.
                val channel = NotificationChannel(
                    "14423", "Caller ID Channel", importance
                )
                channel.description = "Get call information results in the end of every call"
                channel.setShowBadge(false)
                val notificationManager = context.getSystemService(NotificationManager::class.java)
                notificationManager?.createNotificationChannel(channel)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Show the aftercall notification and, if notifications are enabled, report it. */
    fun showAftercallNotification(context: Context) {
        try {
            createNotificationChannel3(context)

            val contentTitle = context.getString(R.string.cdo_notification_aftercall_title)
            val resultIntent = Intent(context, CallerIDActivity::class.java)
            resultIntent.putExtra("actype", "notification")
            resultIntent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Uses request code 0. An explicit mutability flag such as FLAG_IMMUTABLE is required
            // for new PendingIntents on API 31 and later.
            val pendingIntent = PendingIntent.getActivity(
                context, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE
            )
            // Priority 2 equals the compat maximum, which applies before API 26. The full-screen
            // intent with highPriority true can let the system open the screen directly instead of
            // only showing the notification.
            val builder: Notification = NotificationCompat.Builder(
                context,
                "14423"
            )
                .setContentTitle(contentTitle)
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setPriority(2)
                .setCategory(Notification.CATEGORY_CALL)
                .setStyle(NotificationCompat.DecoratedCustomViewStyle()).setWhen(System.currentTimeMillis())
                .setFullScreenIntent(pendingIntent, true)
                .setAutoCancel(true)
                .build()

            val notificationManager = NotificationManagerCompat.from(context)
            // The fixed id 14423 means each call replaces the previous aftercall notification.
            notificationManager.notify(
                14423,
                builder
            )
            // notify is called either way; only the stat and the event are skipped when
            // notifications are blocked.
            if (!notificationManager.areNotificationsEnabled()) {
                return
            }
            // call_id carries the core's client id, the same value the ad stat callback adds in
            // DeveloperFeatureHandler.
            CalldoradoCore.sendStat( "cdo_aftercall_notification_shown", 
                "CDO_STAT_V7_AFTERCALL", hashMapOf("call_id" to CalldoradoCore.getClientIdValue())
            )
            CalldoradoCore.broadcastFirebaseEvent(
                "notification_clicked_firebase", ""
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
