package callid.name.announcer.repositories.deeplinking.listeners

import callid.name.announcer.domain.deeplinking.entities.DeeplinkEntity
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Late subscribers still receive the most recent deeplink, even one emitted before they began
 * collecting.
 */
class DeeplinkEventSource {
    // We use a SharedFlow with replay = 1 to keep the last deeplink in memory
    val events = MutableSharedFlow<DeeplinkEntity>(replay = 1)
}
