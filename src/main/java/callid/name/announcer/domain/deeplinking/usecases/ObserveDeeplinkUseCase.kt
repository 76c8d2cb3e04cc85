package callid.name.announcer.domain.deeplinking.usecases

import callid.name.announcer.domain.deeplinking.DeeplinkRepository
import callid.name.announcer.domain.deeplinking.entities.DeeplinkEntity
import kotlinx.coroutines.flow.Flow

class ObserveDeeplinkUseCase(private val repository: DeeplinkRepository) {
    /**
     * Observe deeplinks. See[DeeplinkRepository.observeDeeplinks]
     */
    fun observe(): Flow<DeeplinkEntity> {
        // Passes the repository flow through unchanged, as the repository emits it.
        return repository.observeDeeplinks()
    }
}
