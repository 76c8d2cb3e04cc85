/*
 * Policy checks for the day of a timestamp and for which process should run work, the latter
 * driven by a Remote Config flag and the process name.
 */
package callid.name.announcer

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.Calendar

object ProcessPolicy{
    /**
     * Compares only DAY_OF_MONTH with now, so times a month or more apart that fall on the same
     * day number count as the same day.
     */
    fun isSameDay(currentTime: Long) : Boolean {
        val simpleC = Calendar.getInstance()
        simpleC.timeInMillis = currentTime
        val currC = Calendar.getInstance()
        return simpleC[Calendar.DAY_OF_MONTH] == currC[Calendar.DAY_OF_MONTH]
    }

    /**
     * Returns true when the remote flag only_use_main_process is set. Otherwise it returns false
     * only if the process name contains either of two sub-process markers, and true when the name
     * is null.
     */
    fun isMainProcessOnly(): Boolean {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        if (remoteConfig.getBoolean("only_use_main_process")) {
            return true
        }
        getCurrentProcessName()?.let {
            return !(it.contains("raltatia_sdk") || it.contains(
                "calldorado_lookup"
            ))
        }
        return true
    }
}
