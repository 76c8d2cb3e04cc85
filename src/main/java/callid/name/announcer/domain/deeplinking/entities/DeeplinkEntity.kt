/*
 * Holds one deeplink's parts; only requestPermission may be null.
 */
package callid.name.announcer.domain.deeplinking.entities

data class DeeplinkEntity(
    val scheme: String,
    val host: String,
    val deeplinkContext: String,
    val requestPermission: String?
)
