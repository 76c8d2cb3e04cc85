/*
 * Exposes the flags and conditions read from remote configuration.
 */
package callid.name.announcer.domain.remoteconfig.entities

interface RemoteConfigValues {
    fun isOsEnabled(): Boolean
    fun getOsConditions(): String
    fun isCuEnabled(): Boolean
    fun isOutLogicEnabled(): Boolean
    /**
     * Returns true if any one of the three flags is on. For example, only isCuEnabled true gives
     * true.
     */
    fun isReOptinEnabled(): Boolean = isOutLogicEnabled() || isCuEnabled() || isOsEnabled()
}
