/*
 * Connects the deeplink repository to the shared flow in DeeplinkEventSource. Saves are pushed
 * into that flow and observers collect from it, so a late collector still gets the last saved
 * deeplink.
 */
package callid.name.announcer.repositories.deeplinking

import callid.name.announcer.domain.deeplinking.DeeplinkRepository
import callid.name.announcer.domain.deeplinking.entities.DeeplinkEntity
import callid.name.announcer.repositories.deeplinking.listeners.DeeplinkEventSource
import kotlinx.coroutines.flow.Flow

class DeeplinkRepositoryImpl(
    private val listeners: DeeplinkEventSource
) : DeeplinkRepository {

    override fun observeDeeplinks(): Flow<DeeplinkEntity> {
        return listeners.events
    }

    override fun saveDeeplink(deeplink: DeeplinkEntity?) {
        // A null deeplink is dropped and nothing is emitted.
        deeplink?.let { listeners.events.tryEmit(it) }
    }
}
