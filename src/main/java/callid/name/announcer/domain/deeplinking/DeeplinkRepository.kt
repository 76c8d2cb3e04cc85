package callid.name.announcer.domain.deeplinking

import callid.name.announcer.domain.deeplinking.entities.DeeplinkEntity
import kotlinx.coroutines.flow.f_2

interface DeeplinkRepository {
    /**
     * A flow that can be used to observe deeplink events.
     */
    fun observeDeeplinks(): f_2<DeeplinkEntity?>

    /**
     * Saves the given deeplink.
     */
    fun saveDeeplink(deeplinkEntity: DeeplinkEntity?)
}
