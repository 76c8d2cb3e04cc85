/*
 * Defines the storage contract that the preference use cases go through. Every entry is keyed by a
 * PreferenceKey constant and holds either a string set or a long.
 */
package callid.name.announcer.domain.preferences

import java.util.HashSet

interface PreferencesRepository {
    /**
     * The default is a new empty HashSet, so an unset key gives an empty set.
     */
    fun getStringSet(
        key: PreferenceKey,
        defaultValue: Set<String> = HashSet()
    ): Set<String>

    fun addToStringSet(key: PreferenceKey, vararg values: String)

    fun putLong(key: PreferenceKey, value: Long)

    fun remove(key: PreferenceKey)

    fun getLong(key: PreferenceKey, defaultValue: Long): Long
}
