/*
 * Defines the remote configuration source: fetch it, read the current values, or reset them.
 */
package callid.name.announcer.domain.remoteconfig

import callid.name.announcer.domain.remoteconfig.entities.RemoteConfigValues

interface RemoteConfigRepository {
    /**
     * The callback is nullable, so callers may fetch without being notified when it completes.
     */
    fun fetchConfig(onCompleteCallback: (() -> Unit)?)
    fun getConfig(): RemoteConfigValues
    fun resetConfig()
}
