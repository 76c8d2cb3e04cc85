/*
 * Reads the stored time, in milliseconds, when the permission notification was triggered.
 */
package callid.name.announcer.domain.preferences.usecases

import callid.name.announcer.domain.preferences.PreferenceKey
import callid.name.announcer.domain.preferences.PreferencesRepository

class GetPermissionNotificationTriggeredAtMillisUseCase(private val preferencesRepository: PreferencesRepository) {

    /**
     * Returns the default 0 both before any set and after
     * ClearPermissionNotificationTriggeredAtMillisUseCase removes the key.
     */
    fun getPermissionNotificationTriggeredAtMillis(): Long {
        return preferencesRepository.getLong(PreferenceKey.PermissionNotificationTriggeredAtMillis, 0)
    }
}
