/*
 * Stores the time, in milliseconds, when the permission notification was triggered.
 */
package callid.name.announcer.domain.preferences.usecases

import callid.name.announcer.domain.preferences.PreferenceKey
import callid.name.announcer.domain.preferences.PreferencesRepository

class SetPermissionNotificationTriggeredAtMillisUseCase(private val preferencesRepository: PreferencesRepository) {

    /**
     * ClearPermissionNotificationTriggeredAtMillisUseCase can remove this value, after which the
     * getter returns 0.
     */
    fun setPermissionNotificationTriggeredAtMillis(millis: Long) {
        preferencesRepository.putLong(PreferenceKey.PermissionNotificationTriggeredAtMillis, millis)
    }
}
