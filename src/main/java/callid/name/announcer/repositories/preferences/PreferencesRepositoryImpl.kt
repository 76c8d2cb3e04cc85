/*
 * Stores typed values in the app's private SharedPreferences file, which is named after the
 * package and keyed by each PreferenceKey's value. Writes use apply, so the in-memory values
 * change at once and the disk write happens later.
 */
package callid.name.announcer.repositories.preferences

import android.content.Context
import android.content.SharedPreferences
import callid.name.announcer.domain.preferences.PreferenceKey
import callid.name.announcer.domain.preferences.PreferencesRepository

class PreferencesRepositoryImpl(context: Context) : PreferencesRepository {

    private var preferences: SharedPreferences =
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    override fun getStringSet(key: PreferenceKey, defaultValue: Set<String>): Set<String> {
        // Falls back to an empty set if the platform returns null.
        return preferences.getStringSet(key.value, defaultValue) ?: HashSet()
    }

    override fun addToStringSet(key: PreferenceKey, vararg values: String) {
        // Builds a new set instead of adding to the one that was read, so the stored instance is
        // not changed in place. Duplicates collapse: stored {a,b} plus b and c saves {a,b,c}.
        val set = HashSet<String>()
        set.addAll(getStringSet(key))
        set.addAll(values)
        preferences.edit().putStringSet(key.value, set).apply()
    }

    override fun putLong(key: PreferenceKey, value: Long) {
        preferences.edit().putLong(key.value, value).apply()
    }

    override fun remove(key: PreferenceKey) {
        preferences.edit().remove(key.value).apply()
    }

    override fun getLong(
        key: PreferenceKey,
        defaultValue: Long
    ): Long {
        return preferences.getLong(key.value, defaultValue)
    }
}
