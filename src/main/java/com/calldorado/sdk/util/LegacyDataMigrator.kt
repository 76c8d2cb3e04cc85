/*
 * Copies settings that an earlier SDK stored into the current PreferenceStore, then removes what
 * that SDK left behind. The entry point is migrateIfNeeded, which returns at once if a cdo_version
 * is already stored. Otherwise it copies keys from several legacy SharedPreferences files, turns
 * the JSON user-settings array into switch booleans, copies and then clears the base DataStore,
 * cancels tagged WorkManager jobs and deletes notification channels. The legacy helpers remove
 * each key after copying it, so a repeated run finds nothing left to copy. isConfigExpired stands
 * apart and reads only the doraSdk file.
 */
package com.calldorado.sdk.util

import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.datastore.preferences.core.edit
import androidx.work.WorkManager
import com.calldorado.sdk.datastore.baseDataStore
import com.calldorado.sdk.di.KoinAccess
import com.calldorado.sdk.logging.Logger2
import com.calldorado.sdk.preferences.PreferenceStore
import com.calldorado.sdk.ui.ui.AfterCallSettings
import kotlinx.coroutines.flow.first
import org.json.JSONArray
import org.koin.core.component.inject

object LegacyDataMigrator : KoinAccess {

    /**
     * Both fields are resolved lazily through Koin on first use, so any method that touches them
     * needs a started Koin container.
     */
    private val preferences by inject<PreferenceStore>()
    private val uiConfig by inject<AfterCallSettings>()

    // True only when the unknown caller switch is the sole one enabled
    private fun isEligibleForDefaultSettings(): Boolean {
        val missedCall = uiConfig.isMissedCallEnabled()
        val completedCall = uiConfig.isCompletedCallEnabled()
        val noAnswer = uiConfig.isNoAnswerEnabled()
        val unknownCaller = uiConfig.isUnknownCallerEnabled()
        val showInPhonebook = uiConfig.isShowInPhonebook()
        // migrateUserSettings calls this after each array element, and a true result turns the
        // show-in-phonebook switch on.
        return !missedCall &&
                !completedCall &&
                !noAnswer &&
                unknownCaller &&
                !showInPhonebook
    }

    /**
     * Returns false only when doraSdk has entries, holds configRequestTime, and at least 10000 ms
     * have passed since that time. In every other case it returns true.
     */
    fun isConfigExpired(context: Context): Boolean {
        val vSettings = context.getSharedPreferences("doraSdk", Context.MODE_PRIVATE)

        // A missing or empty doraSdk file counts as expired.
        if (vSettings.all.isEmpty()) {
            return true
        }
        if (vSettings.contains("configRequestTime")) {
            val timeOfConfigRequest = vSettings.getLong("configRequestTime", 0)
            // If the stored time is 1000 and now is 12000, the gap is 11000, which is at least
            // 10000, so the result is false. If now is 5000, the gap is 4000, so execution falls
            // through and returns true.
            if (System.currentTimeMillis() - timeOfConfigRequest >= 10000) {
                return false
            }
        }
        return true
    }

    /**
     * Suspends until the first snapshot of the DataStore is emitted, then reports whether it holds
     * any key.
     */
    suspend fun hasDataStoreEntries(context: Context): Boolean =
        context.baseDataStore.data.first().asMap().isNotEmpty()

    /**
     * Removes every key in one edit transaction and suspends until the write completes.
     */
    suspend fun clearDataStore(context: Context) {
        context.baseDataStore.edit { it.clear() }
    }

    /**
     * Cancels all work under each of the two tags; a tag with no enqueued work changes nothing.
     */
    fun cancelDauWorkers(context: Context) {
        WorkManager.getInstance(context)
            .cancelAllWorkByTag("dau_umlaut_worker_tag")
        WorkManager.getInstance(context)
            .cancelAllWorkByTag("dau_tutela_worker_tag")
    }

    fun cancelStoredEventsWorker(context: Context) {
        WorkManager.getInstance(context)
            .cancelAllWorkByTag("com.calldorado.base.workers.StoredEventsCommitWorker")
    }

    /**
     * Notification channels exist only from API 26, so below that this does nothing. From API 26
     * on, it deletes every channel the app package has registered.
     */
    fun deleteNotificationChannels(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager: NotificationManager =
                context.getSystemService(NotificationManager::class.java)!!
            manager.notificationChannels.forEach {
                manager.deleteNotificationChannel(it.id)
            }
        }
    }

    /**
     * Copies one snapshot key by key, using the key name. Only Boolean, String, Int, Long and
     * Float values are copied; values of any other type, such as Double or string sets, are
     * skipped silently.
     */
    suspend fun migrateDataStorePrefs(context: Context) {
        val allPrefs = context.baseDataStore.data.first().asMap()

        // Writes go to a new PreferenceStore built from the context, not to the injected
        // preferences field.
        val newPreferenceStore = PreferenceStore(context)

        allPrefs.forEach { entry ->
            when (entry.value) {
                is Boolean -> newPreferenceStore.setBoolean(entry.key.name, entry.value as Boolean)
                is String -> newPreferenceStore.setString(entry.key.name, entry.value as String)
                is Int -> newPreferenceStore.setInt(entry.key.name, entry.value as Int)
                is Long -> newPreferenceStore.setLong(entry.key.name, entry.value as Long)
                is Float -> newPreferenceStore.setFloat(entry.key.name, entry.value as Float)
            }
        }
    }

    /**
     * Expects the stored string to be a JSON array whose elements look like
     * {"typeObj":{"type":"MissedCalls"},"state":true}. Each known type is mapped to a switch key,
     * and its state is written as a boolean.
     */
    fun migrateUserSettings(context: Context) {
        try {
            val prefs =
                context.getSharedPreferences("cdo_user_settings_pref", Context.MODE_PRIVATE)
            try {
                val jArray: JSONArray
                val jsonRawString = prefs.getString("user_settings_key", "")
                Logger2.log("Migration", "settingsMigration: $jsonRawString")
                // A missing or empty string returns without writing anything, and without an
                // exception.
                if (!jsonRawString.isNullOrEmpty()) jArray = JSONArray(jsonRawString) else return

                if (jArray.length() > 0) {
                    for (i in 0 until jArray.length()) {
                        // Each element has its own try, so a malformed element, such as one
                        // missing typeObj or state, is skipped and the remaining elements are
                        // still processed.
                        try {
                            val type =
                                jArray.getJSONObject(i).getJSONObject("typeObj").getString("type")
                            // Unknown type names map to null and write nothing.
                            val key = when (type) {
                                "MissedCalls" -> "pref_switch_missed_call"
                                "CompletedCalls" -> "pref_switch_completed_call"
                                "DismissedCalls" -> "pref_switch_no_answer"
                                "UnknownCalls" -> "pref_switch_unknown_caller"
                                "YourLocation" -> "pref_switch_location"
                                "Contacts" -> "pref_switch_show_in_phonebook"
                                else -> null
                            }
                            if (key != null) {
                                preferences.setBoolean(key, jArray.getJSONObject(i).getBoolean("state"))
                            }
                            // The check runs after every element, not once after the loop. It
                            // therefore sees the switches as they stand at that point in the
                            // array.
                            if (isEligibleForDefaultSettings()) {
                                preferences.setBoolean("pref_switch_show_in_phonebook", true)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            } catch (e: Exception) {
                Logger2.log("Migration", "settingsMigration: ${e.message}")
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs the migration once: on the first start of this SDK version, when no cdo_version is
     * stored yet. The version is stored last.
     */
    suspend fun migrateIfNeeded(context: Context) {
        // cdo_version defaults to 0, so only a first run, or a run after an earlier attempt that
        // failed before the version was saved, goes past this check.
        if (preferences.getInt("cdo_version", 0) != 0) return
        migrateLegacyPrefs(context)
        migrateUserSettings(context)
        // The DataStore is cleared only after its values have been copied, so a failed copy throws
        // before the clear and leaves the data in place.
        if (hasDataStoreEntries(context)) {
            migrateDataStorePrefs(context)
            clearDataStore(context)
        }
        cancelDauWorkers(context)
        cancelStoredEventsWorker(context)
        deleteNotificationChannels(context)
        // If any earlier suspend step throws, this line is never reached and cdo_version stays 0,
        // so the next call repeats the whole migration.
        saveCdoVersion()
    }

    fun saveCdoVersion() {
        // Removing the dots turns "7.0.18.1119" into 70181119. That fits in an Int, whose maximum
        // is 2147483647, so toInt does not throw.
        preferences.setInt(
            "cdo_version",
            "7.0.18.1119".replace(".", "").toInt()
        )
    }

    /**
     * Opens six files with mode 0, which is MODE_PRIVATE. Each helper runs only if its file has at
     * least one entry, and one try covers all six.
     */
    fun migrateLegacyPrefs(context: Context) {
        try {
            val configStorePrefs = context.getSharedPreferences("cdo_config_client", 0)
            val autoAdPrefs = context.getSharedPreferences("cdo_prefs_unsec", 0)
            val conversionPrefs = context.getSharedPreferences("conversion_prefs", 0)
            val statsPrefs = context.getSharedPreferences("cdo_config_stats", 0)
            val permissionsPrefs = context.getSharedPreferences("cdo_config_permissions", 0)
            val debugPrefs = context.getSharedPreferences("cdo_config_debug", 0)

            if (configStorePrefs.all.isNotEmpty()) {
                migrateOptInPrefs(configStorePrefs)
            }

            if (autoAdPrefs.all.isNotEmpty()) {
                migrateAdsPrefs(autoAdPrefs)
            }

            if (conversionPrefs.all.isNotEmpty()) {
                migrateConversionPrefs(conversionPrefs)
            }

            if (statsPrefs.all.isNotEmpty()) {
                migrateStatsPrefs(statsPrefs)
            }

            if (permissionsPrefs.all.isNotEmpty()) {
                migrateCcpaPrefs(permissionsPrefs)
            }

            if (debugPrefs.all.isNotEmpty()) {
                migrateDebugPrefs(debugPrefs)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Only a true value is copied. A stored false leaves pref_optin_acceptance unchanged, but the
     * legacy key is removed in both cases.
     */
    private fun migrateOptInPrefs(sharedPreferences: SharedPreferences) {
        if (sharedPreferences.contains("cfgIsOptInAccepted")) {
            if (sharedPreferences.getBoolean("cfgIsOptInAccepted", false)
            ) {
                preferences.setBoolean(
                    "pref_optin_acceptance",
                    true
                )
            }

            sharedPreferences
                .edit()
                .remove("cfgIsOptInAccepted")
                .apply()
        }
    }

    /**
     * A false showAds marks the user as premium, while true writes nothing. Either way the key is
     * removed, and apply writes the removal asynchronously.
     */
    private fun migrateAdsPrefs(sharedPreferences: SharedPreferences) {
        if (sharedPreferences.contains("showAds")) {
            if (!sharedPreferences.getBoolean("showAds", true)
            ) {
                preferences.setBoolean(
                    "isCdoUserPremium",
                    true
                )
            }
            sharedPreferences
                .edit()
                .remove("showAds")
                .apply()
        }
        // The counter is copied as stored under a new key name, then removed.
        if (sharedPreferences.contains("adShownCounter")) {
            val adShownCounter = sharedPreferences.getInt("adShownCounter", 0)
            preferences.setInt("ad_shown_counter", adShownCounter)
            sharedPreferences
                .edit()
                .remove("adShownCounter")
                .apply()
        }
    }

    /**
     * The default of true is never used, because the key was checked with contains first, so the
     * stored value is copied as it is.
     */
    private fun migrateCcpaPrefs(permissionConfigPreferences: SharedPreferences) {
        if (permissionConfigPreferences.contains("ccpaHostAppConfig")) {
            val isCcpaActive = permissionConfigPreferences.getBoolean("ccpaHostAppConfig", true)
            preferences.setBoolean("pref_CCPA", isCcpaActive)
            permissionConfigPreferences.edit().remove("ccpaHostAppConfig").apply()
        }
    }

    /**
     * The stored value is copied to isFirstTimeCall, and the old key is removed.
     */
    private fun migrateStatsPrefs(statsConfigPreferences: SharedPreferences) {
        if (statsConfigPreferences.contains("firstTimeCall")) {
            val isFirstTime = statsConfigPreferences.getBoolean("firstTimeCall", true)
            preferences.setBoolean("isFirstTimeCall", isFirstTime)
            statsConfigPreferences.edit().remove("firstTimeCall").apply()
        }
    }

    /**
     * The cfgQWCB value is copied to isCfgQwcbOn, and the old key is removed.
     */
    private fun migrateDebugPrefs(debugConfigPreferences: SharedPreferences) {
        if (debugConfigPreferences.contains("cfgQWCB")) {
            val qwcbState = debugConfigPreferences.getBoolean("cfgQWCB", false)
            preferences.setBoolean("isCfgQwcbOn", qwcbState)
            debugConfigPreferences.edit().remove("cfgQWCB").apply()
        }
    }

    /**
     * The key name is the same in both stores, so only the storage location changes.
     */
    private fun migrateConversionPrefs(conversionPreferences: SharedPreferences) {
        if (conversionPreferences.contains("firstAftercallStatSent")) {
            val sentFirstAftercallStat =
                conversionPreferences.getBoolean("firstAftercallStatSent", false)
            preferences.setBoolean(
                "firstAftercallStatSent",
                sentFirstAftercallStat
            )
            conversionPreferences.edit().remove("firstAftercallStatSent").apply()
        }
    }
}
