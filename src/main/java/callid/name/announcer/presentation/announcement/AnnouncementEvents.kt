/*
 * Maps where a nudge came from, plus the requested permission for presses, to an event name
 * string, or to null where no pairing is defined. Contexts are compared by exact string equality
 * against DeeplinkDestination values or the literal "inapp".
 */
package callid.name.announcer.presentation.announcement

import callid.name.announcer.domain.deeplinking.DeeplinkDestination

/**
 * Each accept function handles the same three contexts: Notification, AfterCall and "inapp"; any
 * other context yields null.
 */
fun getLocationAcceptEvent(context: String): String? {
    return when {
        context == DeeplinkDestination.Notification.value -> "nudge_notification_permission_location_accept"
        context == DeeplinkDestination.AfterCall.value -> "ac_card_nudge_permission_location_accept"
        context == "inapp" -> "inapp_card_nudge_permission_location_accept"
        else -> null
    }
}

fun getOverlayAcceptEvent(context: String): String? {
    return when {
        context == DeeplinkDestination.Notification.value -> "nudge_notification_permission_overlay_accept"
        context == DeeplinkDestination.AfterCall.value -> "ac_card_nudge_permission_overlay_accept"
        context == "inapp" -> "inapp_card_nudge_permission_overlay_accept"
        else -> null
    }
}

fun getPhoneAcceptEvent(context: String): String? {
    return when {
        context == DeeplinkDestination.Notification.value -> "nudge_notification_permission_phone_accept"
        context == DeeplinkDestination.AfterCall.value -> "ac_card_nudge_permission_phone_accept"
        context == "inapp" -> "inapp_card_nudge_permission_phone_accept"
        else -> null
    }
}

/**
 * Only Notification and AfterCall contexts produce press events, so an "inapp" context returns
 * null. Notification covers phone, overlay and location, but AfterCall has no phone branch, so
 * PhonePermission there yields null.
 */
fun getPressEvent(deeplinkContext: String, permissionRequest: String): String? {
    return when {
        deeplinkContext == DeeplinkDestination.Notification.value -> when {
            permissionRequest == DeeplinkDestination.PhonePermission.value -> {
                "nudge_notification_permission_phone_press"
            }
            permissionRequest == DeeplinkDestination.OverlayPermission.value -> {
                "nudge_notification_permission_overlay_press"
            }
            permissionRequest == DeeplinkDestination.LocationPermission.value -> {
                "nudge_notification_permission_location_press"
            }
            else -> null
        }
        deeplinkContext == DeeplinkDestination.AfterCall.value -> {
            when {
                permissionRequest == DeeplinkDestination.OverlayPermission.value -> {
                    "ac_card_nudge_permission_overlay_press"
                }
                permissionRequest == DeeplinkDestination.LocationPermission.value -> {
                    "ac_card_nudge_permission_location_press"
                }
                else -> null
            }
        }
        else -> null
    }
}
