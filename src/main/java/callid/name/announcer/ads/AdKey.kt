/*
 * Pairs a provider name with its ad unit key; loaders are chosen by provider.
 */
package callid.name.announcer.ads

data class AdKey(
    val provider: String,
    val key: String
)
