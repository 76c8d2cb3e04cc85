/*
 * Lists deeplink destinations, each paired with a fixed string value such as afterCall.
 */
package callid.name.announcer.domain.deeplinking

enum class DeeplinkDestination(val value: String) {
    Notification("notification"),
    AfterCall("afterCall"),
    PhonePermission("phonePermission"),
    OverlayPermission("overlayPermission"),
    LocationPermission("locationPermission")
}
