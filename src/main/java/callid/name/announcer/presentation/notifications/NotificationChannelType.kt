/*
 * Defines the channel id and user-visible name that the permission nudge posts to.
 */
package callid.name.announcer.presentation.notifications

enum class NotificationChannelType(val channelId: String, val channelName: String) {
    PermissionNudgeChannel("PermissionNudgeChannel", "Permissions")
}
