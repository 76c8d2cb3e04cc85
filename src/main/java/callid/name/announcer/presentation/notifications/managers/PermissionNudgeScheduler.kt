/*
 * Keeps the daily permission-nudge alarm in step with remote config and the permission check. When
 * the config enables it and the check returns false, it reads a persisted first-trigger time,
 * creating and storing one if absent, and schedules a daily repeating alarm from it. Otherwise it
 * clears the stored time and cancels the alarm. Because the stored value is reused, calling
 * schedule again re-registers the same alarm without moving its start.
 */
package callid.name.announcer.presentation.notifications.managers

import android.content.Context
import callid.name.announcer.domain.permissions.usecases.IsAfterCallEnabledUseCase
import callid.name.announcer.domain.preferences.usecases.ClearPermissionNotificationTriggeredAtMillisUseCase
import callid.name.announcer.domain.preferences.usecases.GetPermissionNotificationTriggeredAtMillisUseCase
import callid.name.announcer.domain.preferences.usecases.SetPermissionNotificationTriggeredAtMillisUseCase
import callid.name.announcer.domain.remoteconfig.usecases.GetRemoteConfigUseCase
import callid.name.announcer.presentation.base.extensions.parseTimeToMillis
import callid.name.announcer.presentation.notifications.NotificationType
import java.util.concurrent.TimeUnit

class PermissionNudgeScheduler(
    private val notificationAlarmManager: NotificationAlarmManager,
    private val getReOptinConfigUseCase: GetRemoteConfigUseCase,
    private val areAllPermissionsGrantedOrDeniedUseCase: IsAfterCallEnabledUseCase,
    private val getLastPermissionNotificationTriggeredUseCase: GetPermissionNotificationTriggeredAtMillisUseCase,
    private val putLastPermissionNotificationTriggeredUseCase: SetPermissionNotificationTriggeredAtMillisUseCase,
    private val removeLastPermissionNotificationTriggeredUseCase: ClearPermissionNotificationTriggeredAtMillisUseCase
) {

    fun schedule(context: Context, defaultHours: Int, defaultMinutes: Int) {
        val reOptinConfig = getReOptinConfigUseCase.getRemoteConfig()
        // defaultTime is computed from the config's OS conditions with the caller's hours and
        // minutes; only the first-run branch below uses it.
        val defaultTime = reOptinConfig.getOsConditions().parseTimeToMillis(defaultHours, defaultMinutes)
        if (reOptinConfig.isOsEnabled() && !areAllPermissionsGrantedOrDeniedUseCase.check()) {
            var firstNotificationTriggerMillis =
                getLastPermissionNotificationTriggeredUseCase.getPermissionNotificationTriggeredAtMillis()
            // A stored 0 means no anchor yet. With defaultTime T, the first trigger becomes T +
            // 86,400,000 ms and is persisted, so later calls reuse it.
            if (firstNotificationTriggerMillis == 0L) {
                firstNotificationTriggerMillis = defaultTime + TimeUnit.DAYS.toMillis(1)
                putLastPermissionNotificationTriggeredUseCase.setPermissionNotificationTriggeredAtMillis(
                    firstNotificationTriggerMillis
                )
            }
            // Same NotificationType as cancelAlarm below, so this replaces any earlier
            // registration of the nudge alarm rather than adding a second one.
            notificationAlarmManager.scheduleRepeatingAlarm(
                context,
                firstNotificationTriggerMillis,
                TimeUnit.DAYS.toMillis(1),
                NotificationType.PermissionNudgeNotification
            )
        } else {
            // Clearing the stored time means the next enabled run computes a fresh anchor one day
            // after its own defaultTime.
            removeLastPermissionNotificationTriggeredUseCase.clearPermissionNotificationTriggeredAtMillis()
            notificationAlarmManager.cancelAlarm(
                context,
                NotificationType.PermissionNudgeNotification
            )
        }
    }
}
