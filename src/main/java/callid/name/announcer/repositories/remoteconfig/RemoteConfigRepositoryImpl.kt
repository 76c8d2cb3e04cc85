/*
 * Loads Firebase Remote Config and reads the ReOptin experiment from it. fetchConfig sets a zero
 * minimum fetch interval and applies the bundled XML defaults, and fetchAndActivate starts only
 * once the defaults task completes. On success the ReOptin days and hours strings are logged and
 * copied into SharedPreferences under the remote config key names. The optional callback runs
 * whether or not the fetch succeeds. getConfig parses the experiment JSON on every call, and after
 * resetConfig the results report the in-app experiment as off.
 */
package callid.name.announcer.repositories.remoteconfig

import android.content.SharedPreferences
import android.util.Log
import callid.name.announcer.R
import callid.name.announcer.domain.remoteconfig.RemoteConfigRepository
import callid.name.announcer.domain.remoteconfig.entities.RemoteConfigKey
import callid.name.announcer.repositories.remoteconfig.model.ReOptinExperiment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson

class RemoteConfigRepositoryImpl(
    private val remoteConfig: FirebaseRemoteConfig,
    private val sharedPreferences: SharedPreferences
) : RemoteConfigRepository {

    private val logTag = RemoteConfigRepositoryImpl::class.java.simpleName

    /**
     * Set only by resetConfig and never cleared, so from then on every getConfig result on this
     * instance has inAppExperimentEnabled forced to false.
     */
    private var experimentsDisabled = false

    override fun fetchConfig(onCompleteCallback: (() -> Unit)?) {
        // A zero interval lets each fetchAndActivate go to the server instead of reusing an
        // earlier fetch.
        val remoteConfigSettings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0L).build()
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
            .addOnCompleteListener { fetchRemoteConfig(onCompleteCallback) }
    }

    override fun resetConfig() { experimentsDisabled = true }

    override fun getConfig(): ReOptinExperiment {
        return try {
            val json = remoteConfig.getString(RemoteConfigKey.ReOptinExperiment.value)
            // Gson returns null for an empty string, so an unset value yields the all-default
            // ReOptinExperiment instead of null.
            val config = Gson().fromJson(json, ReOptinExperiment::class.java) ?: ReOptinExperiment()
            // copy keeps the other flags and trigger time and only turns inAppExperimentEnabled
            // off, so isOutLogicEnabled then returns false.
            if (experimentsDisabled) config.copy(inAppExperimentEnabled = false)
            else config
        } catch (e: Exception) {
            e.printStackTrace()
            ReOptinExperiment()
        }
    }

    private fun fetchRemoteConfig(onCompleteCallback: (() -> Unit)?) {
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // The strings are stored raw and unparsed, so any conversion to numbers is
                    // left to whoever reads those SharedPreferences keys.
                    val reOptInDays = remoteConfig.getString(RemoteConfigKey.ReOptinDays.value)
                    val reOptInHours = remoteConfig.getString(RemoteConfigKey.ReOptinHoursInterval.value)
                    Log.d(
                        logTag, "fetchRemoteConfigData: OS_ENABLE = "
                                + remoteConfig.getBoolean(RemoteConfigKey.OsEnable.value)
                    )
                    Log.d(
                        logTag, "fetchRemoteConfigData: OS_CONDITIONS = "
                                + remoteConfig.getString(RemoteConfigKey.OsConditions.value)
                    )
                    Log.d(
                        logTag, "fetchRemoteConfigData: CU_CONDITIONS = "
                                + remoteConfig.getString(RemoteConfigKey.CuConditions.value)
                    )
                    Log.d(
                        logTag, "fetchRemoteConfigData: CU_ENABLE = "
                                + remoteConfig.getString(RemoteConfigKey.CuEnable.value)
                    )
                    Log.d(
                        logTag, "fetchRemoteConfigData: REOPTIN_DAYS = "
                                + remoteConfig.getString(RemoteConfigKey.ReOptinDays.value)
                    )
                    Log.d(
                        logTag, "fetchRemoteConfigData: REOPTIN_HOURS_INTERVAL = "
                                + remoteConfig.getString(RemoteConfigKey.ReOptinHoursInterval.value)
                    )
                    // apply updates the in-memory preferences at once, so readers in this process
                    // see the new values by the time the callback below runs.
                    sharedPreferences.edit().putString(RemoteConfigKey.ReOptinDays.value, reOptInDays).apply()
                    sharedPreferences.edit().putString(RemoteConfigKey.ReOptinHoursInterval.value, reOptInHours).apply()
                } else {
                    Log.d(logTag, "Firebase fetch failed")
                }
                // Runs on both branches, so a caller waiting for completion is not left waiting
                // after a failed fetch. Without an executor, Task listeners run on the main
                // thread.
                onCompleteCallback?.invoke()
            }
    }
}
