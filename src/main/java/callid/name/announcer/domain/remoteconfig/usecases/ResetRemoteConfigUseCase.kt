/*
 * Delegates a reset of the remote configuration to the repository's resetConfig and returns its
 * Unit result.
 */
package callid.name.announcer.domain.remoteconfig.usecases

import callid.name.announcer.domain.remoteconfig.RemoteConfigRepository

class ResetRemoteConfigUseCase(private val repository: RemoteConfigRepository) {
    fun resetRemoteConfig() = repository.resetConfig()
}
