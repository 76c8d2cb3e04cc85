/*
 * Reads the stored first-launch time, in milliseconds, through the repository.
 */
package callid.name.announcer.domain.preferences.usecases

import callid.name.announcer.domain.preferences.PreferenceKey
import callid.name.announcer.domain.preferences.PreferencesRepository

class GetFirstAppLaunchMillisUseCase(private val preferencesRepository: PreferencesRepository) {

    /**
     * The default passed is 0, so callers see 0 until SetFirstAppLaunchMillisUseCase has stored a
     * value.
     */
    fun getFirstAppLaunchMillis(): Long {
        return preferencesRepository.getLong(PreferenceKey.FirstAppLaunchMillis, 0)
    }
}
