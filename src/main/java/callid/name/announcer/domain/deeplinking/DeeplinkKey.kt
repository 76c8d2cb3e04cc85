/*
 * Names keys matching DeeplinkEntity's fields, each with its string value.
 */
package callid.name.announcer.domain.deeplinking

enum class DeeplinkKey(val value: String) {
    Scheme("scheme"),
    Host("host"),
    DeeplinkContext("deeplinkContext"),
    RequestPermission("requestPermission")
}
