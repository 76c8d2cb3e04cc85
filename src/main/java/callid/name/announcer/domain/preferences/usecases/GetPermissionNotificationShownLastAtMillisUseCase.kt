/*
 * Reads the stored time, in milliseconds, when the permission notification was last shown.
 */
package callid.name.announcer.domain.preferences.usecases

import callid.name.announcer.domain.preferences.PreferenceKey
import callid.name.announcer.domain.preferences.PreferencesRepository

class GetPermissionNotificationShownLastAtMillisUseCase(private val preferencesRepository: PreferencesRepository) {

    /**
     * Returns 0 if nothing has been stored. For example, now minus 0 would then span the whole
     * epoch.
     */
    fun getPermissionNotificationShownLastAtMillis(): Long {
        return preferencesRepository.getLong(PreferenceKey.PermissionNotificationShownLastAtMillis, 0)
    }
}
