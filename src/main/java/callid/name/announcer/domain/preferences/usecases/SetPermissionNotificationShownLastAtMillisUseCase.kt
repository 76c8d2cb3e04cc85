/*
 * Stores the time, in milliseconds, when the permission notification was last shown.
 */
package callid.name.announcer.domain.preferences.usecases

import callid.name.announcer.domain.preferences.PreferenceKey
import callid.name.announcer.domain.preferences.PreferencesRepository

class SetPermissionNotificationShownLastAtMillisUseCase(private val preferencesRepository: PreferencesRepository) {

    /**
     * Replaces the previous value. GetPermissionNotificationShownLastAtMillisUseCase reads it
     * back, defaulting to 0 when it is unset.
     */
    fun setPermissionNotificationShownLastAtMillis(millis: Long) {
        preferencesRepository.putLong(PreferenceKey.PermissionNotificationShownLastAtMillis, millis)
    }
}
