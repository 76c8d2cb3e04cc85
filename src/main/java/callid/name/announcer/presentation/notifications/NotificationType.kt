/*
 * Pairs the nudge's request and notification id with the intent action that identifies it.
 */
package callid.name.announcer.presentation.notifications

enum class NotificationType(val id: Int, val action: String) {
    PermissionNudgeNotification(1001, "PermissionNudgeNotification")
}
