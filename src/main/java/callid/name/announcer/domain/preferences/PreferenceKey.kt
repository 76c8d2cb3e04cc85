/*
 * Lists the keys for stored preferences. Each enum constant pairs a code name with the fixed
 * string held in value, so callers such as PreferencesRepository take the constant rather than a
 * raw string.
 */
package callid.name.announcer.domain.preferences

enum class PreferenceKey(
    val value: String
) {
    // System
    FirstAppLaunchMillis("first_app_launch_millis"),
    /**
     * These are timestamps in milliseconds. The use cases in this package read them with a default
     * of 0.
     */
    PermissionNotificationTriggeredAtMillis("permission_notification_triggered_at_millis"),
    PermissionNotificationShownLastAtMillis("permission_notification_shown_last_at_millis"),

    // Permissions
    NeverAskPermissionsAgain("never_ask_permissions_again"),
    ReadContactsPermission("read_contacts_permnission"),
    ReadPhoneStatePermission("read_phone_state_permnission"),
    CoarseLocationPermission("read_coarse_location_permnission"),
    FineLocationPermission("read_fine_location_permnission"),
    BackgroundLocationPermission("background_location_permnission")
}
