/*
 * Starts a remote configuration fetch and hands the caller's completion callback to the
 * repository.
 */
package callid.name.announcer.domain.remoteconfig.usecases

import callid.name.announcer.domain.remoteconfig.RemoteConfigRepository

class FetchRemoteConfigUseCase(private val repository: RemoteConfigRepository) {
    /**
     * Takes a non-null callback, although the repository also accepts null.
     */
    fun fetchRemoteConfig(onCompleteCallback: () -> Unit) =
        repository.fetchConfig(onCompleteCallback)
}
