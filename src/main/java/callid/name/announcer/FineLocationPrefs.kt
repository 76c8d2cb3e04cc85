/*
 * Keeps a single timestamp, in the private cna preferences file, of when the fine-location prompt
 * was last shown.
 */
package callid.name.announcer

import android.content.Context
import android.content.SharedPreferences

class FineLocationPrefs(context: Context) {
    companion object {
        const val PREFERENCES_NAME = "cna"
        const val FINE_LOCATION_LAST_SHOWN = "fine_location_last_shown"
    }

    private val prefs: SharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun getLastShownTime(): Long {
        // -1 means no time has been stored yet.
        return prefs.getLong(FINE_LOCATION_LAST_SHOWN, -1L)
    }

    fun setLastShownTime(timestamp: Long) {
        prefs.edit().putLong(FINE_LOCATION_LAST_SHOWN, timestamp).apply()
    }
}
