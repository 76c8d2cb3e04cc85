/*
 * Passes a deeplink, null included, straight to the repository to save; the repository decides how
 * a null is handled.
 */
package callid.name.announcer.domain.deeplinking.usecases

import callid.name.announcer.domain.deeplinking.DeeplinkRepository
import callid.name.announcer.domain.deeplinking.entities.DeeplinkEntity

class SaveDeeplinkUseCase constructor(
    private val repository: DeeplinkRepository
) {
    fun save(deeplinkEntity: DeeplinkEntity?) {
        repository.saveDeeplink(deeplinkEntity)
    }
}
