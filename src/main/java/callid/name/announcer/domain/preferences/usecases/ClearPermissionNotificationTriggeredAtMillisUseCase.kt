/*
 * Wraps a single repository call that removes the stored timestamp for when the permission
 * notification was triggered.
 */
package callid.name.announcer.domain.preferences.usecases

import callid.name.announcer.domain.preferences.PreferenceKey
import callid.name.announcer.domain.preferences.PreferencesRepository

class ClearPermissionNotificationTriggeredAtMillisUseCase(private val preferencesRepository: PreferencesRepository) {

    /**
     * GetPermissionNotificationTriggeredAtMillisUseCase passes 0 as its default, so it returns 0
     * once this key is gone.
     */
    fun clearPermissionNotificationTriggeredAtMillis() {
        preferencesRepository.remove(PreferenceKey.PermissionNotificationTriggeredAtMillis)
    }
}
