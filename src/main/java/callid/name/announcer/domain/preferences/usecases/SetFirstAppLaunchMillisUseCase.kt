/*
 * Stores the first app launch time, in milliseconds, under FirstAppLaunchMillis through the
 * repository.
 */
package callid.name.announcer.domain.preferences.usecases

import callid.name.announcer.domain.preferences.PreferenceKey
import callid.name.announcer.domain.preferences.PreferencesRepository

class SetFirstAppLaunchMillisUseCase(private val preferencesRepository: PreferencesRepository) {

    /**
     * Overwrites any earlier value. Until this runs, the matching getter returns 0.
     */
    fun setFirstAppLaunchMillis(millis: Long) {
        preferencesRepository.putLong(PreferenceKey.FirstAppLaunchMillis, millis)
    }
}
