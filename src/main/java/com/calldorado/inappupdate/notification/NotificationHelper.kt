/*
 * Posts and cancels one high-priority update notification under a fixed id and channel, through a
 * process-wide instance. initialize must create that instance once before getInstance is used.
 * showNotification makes sure the channel exists, uses the app's icon as the small icon, and
 * attaches a tap intent for an activity class named in the manifest meta-data. If that lookup
 * fails, the notification is posted with no tap action. Because the id is constant, a new post
 * replaces any earlier one and cancelNotification removes it.
 */
package com.calldorado.inappupdate.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.calldorado.inappupdate.UpdateStrings
import com.calldorado.inappupdate.UpdateUtils

class NotificationHelper private constructor(
    private val context: Context,
    private val notificationManagerCompat: NotificationManagerCompat,
    private val notificationManager: NotificationManager
) {
    /**
     * Reads the activity class name from the application meta-data. Returns null when there is no
     * meta-data, no entry under the key, or no class that can be loaded.
     */
    private fun createPendingIntent(): PendingIntent? {
        val ai: ApplicationInfo = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val bundle = ai.metaData ?: return null
        val clazz = bundle.getString(NOTIFICATION_ACTIVITY_META_KEY, null)
            ?: return null
        val cls = UpdateUtils.loadClassOrNull(context, clazz) ?: return null
        val intent = Intent(context, cls).apply {
            // Together these flags start the activity as the root of a fresh task, clearing
            // whatever task it had.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        Log.d(TAG, "Intent to launch $intent action: ${intent.action}")

        // FLAG_UPDATE_CURRENT keeps one PendingIntent for this request code and refreshes its
        // extras. FLAG_IMMUTABLE is required when targeting Android 12 and later.
        return PendingIntent.getActivity(
            context,
            PENDING_INTENT_REQUEST_CODE,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun createNotificationChannel() {
        // Channels exist only from API 26. Re-creating an existing channel leaves its user-set
        // importance unchanged, so running this before every post keeps the channel present
        // without resetting it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(UpdateStrings.notificationTitle)
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel =
                NotificationChannel(CHANNEL_ID, name, importance).apply {
                    lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                    setShowBadge(true)
                }
            notificationManager.createNotificationChannel(mChannel)
        }
    }

    fun cancelNotification() {
        notificationManagerCompat.cancel(NOTIFICATION_ID)
    }

    fun showNotification() {
        createNotificationChannel()

        val smallIcon = context.packageManager
            .getApplicationInfo(context.packageName, 0)
            .icon

        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(smallIcon)
            .setAutoCancel(true)
            .setContentTitle(context.getString(UpdateStrings.notificationTitle))
            .setContentText(context.getString(UpdateStrings.notificationText))
            .setContentIntent(createPendingIntent())
            .setPriority(NotificationCompat.PRIORITY_HIGH)

        notificationManagerCompat.notify(NOTIFICATION_ID, builder.build())
    }

    companion object {
        private const val TAG = "NotificationManager"
        private const val NOTIFICATION_ACTIVITY_META_KEY = "com.calldorado.inappupdate.notification_activity"

        private const val NOTIFICATION_ID = 1001
        private const val CHANNEL_ID = "1001"

        private const val PENDING_INTENT_REQUEST_CODE = 0

        @Volatile
        private var instance: NotificationHelper? = null

        /**
         * Throws until initialize has run.
         */
        fun getInstance() = synchronized(this) {
            instance ?: throw java.lang.Exception("WorkerScheduler not initialized yet")
        }

        private fun setInstance(helper: NotificationHelper?) {
            instance = helper
        }

        /**
         * Throws on a second call, so it must run exactly once per process.
         */
        fun initialize(context: Context) {
            synchronized(this) {

                if (instance != null) {
                    throw Exception("NotificationManager already initialized")
                }

                setInstance(
                    NotificationHelper(
                        context,
                        NotificationManagerCompat.from(context),
                        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    )
                )
            }
        }
    }
}
