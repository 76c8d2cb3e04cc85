/*
 * Holds a RemoteConfigRepository reference and declares no members of its own.
 */
package callid.name.announcer.domain.remoteconfig.usecases

import callid.name.announcer.domain.remoteconfig.RemoteConfigRepository

class ObserveRemoteConfigUseCase(private val repository: RemoteConfigRepository)
