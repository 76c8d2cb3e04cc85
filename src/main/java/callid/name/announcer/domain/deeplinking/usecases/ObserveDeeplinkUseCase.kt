package callid.name.announcer.domain.deeplinking.usecases

import callid.name.announcer.domain.deeplinking.DeeplinkRepository
import callid.name.announcer.domain.deeplinking.entities.DeeplinkEntity
import kotlinx.coroutines.flow.f_2

class ObserveDeeplinkUseCase(private val repository: DeeplinkRepository) {
    /**
     * Observe deeplinks. See[DeeplinkRepository.observeDeeplinks]
     */
    fun observe(): f_2<DeeplinkEntity?> {
        // Passes the repository flow through unchanged, including null emissions.
        return repository.observeDeeplinks()
    }
}
