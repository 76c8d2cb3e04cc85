package callid.name.announcer.domain.preferences

import java.util.HashSet

/**
 * These are key-typed preference accessors, so callers can only use keys declared in
 * PreferenceKey.
 */
interface PreferencesRepository {
    fun getStringSet(
        key: PreferenceKey,
        defaultValue: Set<String> = HashSet()
    ): Set<String>

    fun putStringSet2(key: PreferenceKey, vararg value: String)

    fun putLong2(key: PreferenceKey, value: Long)

    /**
     * Takes a nullable key. What a null does is left to the implementation.
     */
    fun remove2(key: PreferenceKey?)

    fun getLong(key: PreferenceKey, defaultValue: Long): Long
}
