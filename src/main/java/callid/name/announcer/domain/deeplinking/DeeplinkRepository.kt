package callid.name.announcer.domain.deeplinking

import callid.name.announcer.domain.deeplinking.entities.DeeplinkEntity
import kotlinx.coroutines.flow.Flow

interface DeeplinkRepository {
    /**
     * A flow that can be used to observe deeplink events.
     */
    fun observeDeeplinks(): Flow<DeeplinkEntity>

    /**
     * Saves the given deeplink.
     */
    fun saveDeeplink(deeplinkEntity: DeeplinkEntity?)
}
