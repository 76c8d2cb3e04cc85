/*
 * Returns the current RemoteConfigValues directly from the repository, without triggering a fetch.
 */
package callid.name.announcer.domain.remoteconfig.usecases

import callid.name.announcer.domain.remoteconfig.RemoteConfigRepository

class GetRemoteConfigUseCase(private val repository: RemoteConfigRepository) {
    fun getRemoteConfig() = repository.getConfig()
}
