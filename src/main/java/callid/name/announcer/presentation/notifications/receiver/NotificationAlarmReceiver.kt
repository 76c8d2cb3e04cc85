/*
 * Turns each nudge alarm broadcast into at most one notification per day, which deep-links into
 * MainActivity to request a missing permission. handleNudgeAlarm gates on the intent action, on
 * permissionStateUseCase.check() being false and on shouldShowNudge. It then builds the deep-link
 * intent, ensures the channel, picks the title, text and image, records the show and posts under
 * the nudge id. The getter helpers return an empty string or null when the action differs or no
 * check fails.
 */
package callid.name.announcer.presentation.notifications.receiver

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import callid.name.announcer.CNAApplication
import callid.name.announcer.MainActivity
import callid.name.announcer.R
import callid.name.announcer.domain.deeplinking.DeeplinkDestination
import callid.name.announcer.domain.deeplinking.DeeplinkKey
import callid.name.announcer.presentation.notifications.NotificationChannelType
import callid.name.announcer.presentation.notifications.NotificationType
import com.calldorado.sdk.SdkFacade
import java.util.concurrent.TimeUnit

/**
 * Shows the permission nudge when the repeating alarm fires. Title, text, image, deep-link target
 * and analytics event all use the same ordered checks (phone, overlay, location). The first failing
 * check wins, so every part describes the same permission.
 */
class NotificationAlarmReceiver : BroadcastReceiver() {

    /**
     * Tapping dismisses the notification through auto-cancel. With an image, the decoded bitmap
     * serves as both the large icon and the expanded big picture, with no summary line; with null,
     * the notification stays text only.
     */
    private fun buildNotification(
        context: Context,
        channelID: String,
        title: String,
        description: String,
        image: Int?,
        contentIntent: PendingIntent
    ): NotificationCompat.Builder {
        val data = NotificationCompat.Builder(context, channelID)
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(ContextCompat.getColor(context, R.color.notification_color))
            .setContentTitle(title)
            .setContentText(description)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
        image?.let {
            val bitmap = BitmapFactory.decodeResource(context.resources, image)
            data.setLargeIcon(bitmap)
            data.setStyle(
                NotificationCompat.BigPictureStyle()
                    .bigPicture(bitmap)
                    .setSummaryText(null)
            )
        }
        return data
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT reuses one activity PendingIntent and overwrites its
     * extras on each show. Extras take no part in PendingIntent matching, so this keeps a tap from
     * delivering an older permission target. Android 12 and later require an explicit mutability
     * flag, hence FLAG_MUTABLE there.
     */
    private fun createContentIntent(context: Context, intent: Intent): PendingIntent {
        val flag =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        return PendingIntent.getActivity(context, 0, intent, flag)
    }

    private fun handleNudgeAlarm(context: Context, intent: Intent) {
        val permissionStateUseCase = CNAApplication.permissionStateUseCase
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationAction = intent.action
        // All three gates must pass; a different action, a true check or a nudge shown within the
        // last day ends the handler without posting or tracking.
        if (notificationAction == NotificationType.PermissionNudgeNotification.action && !permissionStateUseCase.check() && shouldShowNudge()) {
            // The deep-link URI is the custom scheme string followed directly by the host string,
            // both from resources.
            val deeplinkContent =
                "${context.getString(R.string.deeplink_custom_scheme)}${context.getString(R.string.deeplink_custom_host)}"
            val actionIntent = Intent(
                context,
                MainActivity::class.java
            ).apply {
                data = Uri.parse(deeplinkContent)
                // NEW_TASK is needed to start an activity from outside an activity context, and
                // CLEAR_TASK drops the existing task so MainActivity opens fresh on this link.
                flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                putExtra(
                    DeeplinkKey.DeeplinkContext.value,
                    DeeplinkDestination.Notification.value
                )
                // The permission extra comes from the same ordered checks as the title and text,
                // so the opened screen asks for the permission the notification names.
                putExtra(
                    DeeplinkKey.RequestPermission.value,
                    getRequestPermissionValue(context, notificationAction)
                )
            }

            val contentIntent = createContentIntent(context, actionIntent)
            val channel = NotificationChannelType.PermissionNudgeChannel
            // The channel is ensured before posting, since on Android 8 and later a notification
            // on a missing channel is not shown.
            createChannel(notificationManager, channel)
            val title = getTitle(context, notificationAction)
            val description = getDescription(context, notificationAction)
            val image = getImageResource(context, notificationAction)
            val data =
                buildNotification(
                    context,
                    channel.channelId,
                    title,
                    description,
                    image,
                    contentIntent
                )

            // Tracking runs before notify, so the shown-at time is stored even if posting then
            // fails.
            trackNotificationShown(context)
            // The fixed nudge id makes each new nudge replace the previous one instead of
            // stacking.
            notificationManager.notify(
                NotificationType.PermissionNudgeNotification.id,
                data.build()
            )
        }
    }

    private fun createChannel(
        notificationManager: NotificationManager,
        notificationChannel: NotificationChannelType
    ) {
        // Channels exist only on Android 8 and later; creating one whose id already exists does
        // not duplicate it, so this can run on every show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(
                notificationChannel.channelId,
                notificationChannel.channelName,
                importance
            )
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Returns the text for the first failing check in phone, overlay, location order; it stays
     * empty when every check passes or the action differs.
     */
    private fun getDescription(context: Context, notificationAction: String): String {
        var description = ""
        if (notificationAction == NotificationType.PermissionNudgeNotification.action) {
            description = when {
                !CNAApplication.permissionRequestUseCase.check() -> {
                    context.getString(R.string.notification_phone_permission_nudge_description)
                }

                !CNAApplication.permissionRevokeUseCase.check() -> {
                    context.getString(R.string.notification_overlay_permission_nudge_description)
                }

                !CNAApplication.permissionManager.isLocationGranted() -> {
                    context.getString(R.string.notification_location_permission_nudge_description)
                }

                else -> description
            }
        }
        return description
    }

    /**
     * Follows the same order as getDescription; null when nothing fails, which makes
     * buildNotification skip the picture style.
     */
    private fun getImageResource(context: Context, notificationAction: String): Int? {
        var image: Int? = null
        if (notificationAction == NotificationType.PermissionNudgeNotification.action) {
            image = when {
                !CNAApplication.permissionRequestUseCase.check() -> {
                    R.drawable.img_notification_phone
                }

                !CNAApplication.permissionRevokeUseCase.check() -> {
                    R.drawable.img_notification_overlay
                }

                !CNAApplication.permissionManager.isLocationGranted() -> {
                    R.drawable.img_notification_location
                }

                else -> null
            }
        }
        return image
    }

    /**
     * Follows the same order as getDescription, and stays empty when nothing fails.
     */
    private fun getTitle(context: Context, notificationAction: String): String {
        var title = ""
        if (notificationAction == NotificationType.PermissionNudgeNotification.action) {
            title = when {
                !CNAApplication.permissionRequestUseCase.check() -> {
                    context.getString(R.string.notification_phone_permission_nudge_title)
                }

                !CNAApplication.permissionRevokeUseCase.check() -> {
                    context.getString(R.string.notification_overlay_permission_nudge_title)
                }

                !CNAApplication.permissionManager.isLocationGranted() -> {
                    context.getString(R.string.notification_location_permission_nudge_title)
                }

                else -> title
            }
        }
        return title
    }

    /**
     * Maps the first failing check to a DeeplinkDestination value for the RequestPermission extra;
     * empty when none fails.
     */
    private fun getRequestPermissionValue(context: Context, notificationAction: String): String {
        var requestPermissionValue = ""
        if (notificationAction == NotificationType.PermissionNudgeNotification.action) {
            requestPermissionValue = when {
                !CNAApplication.permissionRequestUseCase.check() -> {
                    DeeplinkDestination.PhonePermission.value
                }

                !CNAApplication.permissionRevokeUseCase.check() -> {
                    DeeplinkDestination.OverlayPermission.value
                }

                !CNAApplication.permissionManager.isLocationGranted() -> {
                    DeeplinkDestination.LocationPermission.value
                }

                else -> requestPermissionValue
            }
        }
        return requestPermissionValue
    }

    private fun trackNotificationShown(context: Context) {
        // The shown-at time is written before an event is chosen, so it is stored even when every
        // check passes and no event is sent.
        CNAApplication.preferenceObserverUseCase.setPermissionNotificationShownLastAtMillis(System.currentTimeMillis())
        val event: String
        if (!CNAApplication.permissionRequestUseCase.check()) {
            event = "nudge_notification_permission_phone_show"
        } else if (!CNAApplication.permissionRevokeUseCase.check()) {
            event = "nudge_notification_permission_overlay_show"
        } else if (!CNAApplication.permissionManager.isLocationGranted()) {
            event = "nudge_notification_permission_location_show"
        } else {
            return
        }
        // One event per show goes out through SdkFacade with the IN_APP_EVENT type.
        SdkFacade.sendEvent(event, "IN_APP_EVENT")
    }

    // At most one nudge per day since the last one was shown
    private fun shouldShowNudge(): Boolean {
        val lastTriggeredAtMillis =
            CNAApplication.preferenceSettingsUseCase.getPermissionNotificationShownLastAtMillis()
        // Example: last shown at 10:00 and alarm at 09:30 the next day gives 23.5 h, under the 24
        // h limit, so that alarm posts nothing.
        return System.currentTimeMillis() - lastTriggeredAtMillis >= TimeUnit.DAYS.toMillis(1)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Both platform parameters are nullable; a null context or intent is ignored.
        if (context != null && intent != null) {
            handleNudgeAlarm(context, intent)
        }
    }
}
