/*
 * Builds and sends one client-info stat each time WorkManager runs this worker. doWork gathers
 * four maps (partner module state, bundled library versions, after-call settings flags and
 * permission flags) and merges them with the active-user flag read from PreferenceStore. It sends
 * the result as a single "cdo_client_info" stat. After sending, it clears that flag, may restart
 * the UMLAUT module and sends retention events. Each builder catches its own exceptions, so a
 * failing section falls back to empty values and the rest of the report still goes out.
 */
package com.calldorado.sdk.thirdparties

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.calldorado.sdk.CalldoradoCore
import com.calldorado.sdk.di.KoinAccess
import com.calldorado.sdk.logging.Logger2
import com.calldorado.sdk.preferences.PreferenceStore
import com.calldorado.sdk.ui.ui.AfterCallSettings
import com.calldorado.sdk.util.canDrawOverlays
import com.calldorado.sdk.util.hasPermission
import com.qualityinfo.InsightCore
import org.koin.core.component.inject

/**
 * Scheduled as unique periodic work by ThirdPartyManager.scheduleDauReport; KoinAccess lets the
 * delegated inject() properties below resolve their dependencies.
 */
class DAUReportWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams), KoinAccess {

    /**
     * Resolved lazily by Koin on first access, which happens inside buildSettingsParams during
     * doWork.
     */
    private val settings: AfterCallSettings by inject()

    /**
     * Shared store holding the isACShownToday flag, which this worker reads and then clears.
     */
    private val preferences: PreferenceStore by inject()

    /**
     * Collects the initialization, location permission and consent state
     * of the third party modules together with their versions
     */
    private fun buildDauMap(): HashMap<String, String> {
        var dauMap: HashMap<String, String>
        try {
            val tutelaObject = TutelaManager()
            //Tutela
            val tutelaInitialized: Boolean
            val tutelaHasPermissions: Boolean
            // Location permission is only checked once the module reports initialized. For
            // example, initialized with coarse location granted gives true/true, while not
            // initialized gives false/false whatever the grants are.
            if (tutelaObject.isInitialized(applicationContext)) {
                tutelaHasPermissions = applicationContext.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                tutelaInitialized = true
            } else {
                tutelaHasPermissions = false
                tutelaInitialized = false
            }

            val umlautObject = UmlautThirdParty()
            //Umlaut
            val umlautInitialized: Boolean
            val umlautHasPermissions: Boolean
            // Comparing with true makes any non-true result count as not initialized.
            if (umlautObject.isInitialized(applicationContext) == true) {
                umlautHasPermissions = applicationContext.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                umlautInitialized = true
            } else {
                umlautHasPermissions = false
                umlautInitialized = false
            }
            // The consent entries reuse the initialization flag, and the two version entries are
            // fixed literals rather than values read from the modules.
            dauMap = hashMapOf(
                "daily_init_data_partner_tu" to tutelaInitialized.toString(),
                "dau_tu_location" to tutelaHasPermissions.toString(),
                "dau_tu_consent" to tutelaInitialized.toString(),
                "tu_version" to "12.1.16",
                "daily_init_data_partner_p3" to umlautInitialized.toString(),
                "dau_p3_location" to umlautHasPermissions.toString(),
                "dau_p3_consent" to umlautInitialized.toString(),
                "p3_version" to "20230301124918_fused21"
            )
        } catch (e: Exception) {
            // Any exception discards every partner entry, so the report then carries none of these
            // eight keys rather than only some of them.
            dauMap = HashMap()
            Logger2.log(TutelaManager.logTag, "getDauMap Exception ${e.message}")
        }
        return dauMap
    }

    /**
     * Reads the isACShownToday flag
     */
    private fun isActiveUserToday(): Boolean {
        // Defaults to false when the flag was never written, so the report says not active until
        // the flag is set true.
        return preferences.getBoolean("isACShownToday", false)
    }

    /**
     * helper function that collects Calldorado's perms
     */
    private fun buildPermissionParams(): HashMap<String, String> {
        var permissionMap: HashMap<String, String>
        try {

            val hasCallLogPermission = ContextCompat
                .checkSelfPermission(
                    applicationContext,
                    Manifest.permission.READ_CALL_LOG
                ) == PackageManager.PERMISSION_GRANTED
            val hasPhoneStatePermission = ContextCompat
                .checkSelfPermission(
                    applicationContext,
                    Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED
            val hasAccessFineLocationPermission = ContextCompat
                .checkSelfPermission(
                    applicationContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            val hasAccessCoarseLocationPermission = ContextCompat
                .checkSelfPermission(
                    applicationContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            val hasReadContactsPermission = ContextCompat
                .checkSelfPermission(
                    applicationContext,
                    Manifest.permission.READ_CONTACTS
                ) == PackageManager.PERMISSION_GRANTED
            val hasDrawOverlaysPermission = canDrawOverlays(applicationContext)
            // Concatenates six one-character flags in a fixed order: call log, phone state, fine
            // location, coarse location, contacts, overlay. For example, only phone state and
            // coarse location granted gives "010100". Reordering these changes what each position
            // means in the sent string.
            permissionMap = hashMapOf(
                "permissions_status" to hasCallLogPermission.toFlag()
                    .plus(hasPhoneStatePermission.toFlag())
                    .plus(hasAccessFineLocationPermission.toFlag())
                    .plus(hasAccessCoarseLocationPermission.toFlag())
                    .plus(hasReadContactsPermission.toFlag())
                    .plus(hasDrawOverlaysPermission.toFlag())
            )
        } catch (e: Exception) {
            CalldoradoCore.sendStat(
                "catched_error",
                "CDO_STAT_V7_ERROR",
                hashMapOf("message" to "getPermissionParameters Exception ${e.message}")
            )
            // On failure the key is still sent, with an empty string, so a failed check can be
            // told apart from "000000".
            permissionMap = hashMapOf("permissions_status" to "")
        }
        return permissionMap
    }

    /**
     * helper function that collects Calldorado's settings state
     */
    private fun buildSettingsParams(): HashMap<String, String> {
        var settingMap: HashMap<String, String>
        try {
            // Four flags in order: missed, completed, no answer, unknown caller. For example, only
            // missed and completed enabled gives "1100".
            settingMap = hashMapOf(
                "settings_status" to settings.isMissedCallEnabled().toFlag()
                    .plus(settings.isCompletedCallEnabled().toFlag())
                    .plus(settings.isNoAnswerEnabled().toFlag())
                    .plus(settings.isUnknownCallerEnabled().toFlag())
            )
        } catch (e: Exception) {
            CalldoradoCore.sendStat(
                "catched_error",
                "CDO_STAT_V7_ERROR",
                hashMapOf("message" to "getSettingsParameters Exception ${e.message}")
            )
            // As with permissions, an empty value marks a failure, as opposed to "0000".
            settingMap = hashMapOf("settings_status" to "")
        }
        return settingMap
    }

    /**
     * Converts a boolean to "1" or "0" for the stats
     */
    private fun Boolean.toFlag(): String {
        // True gives "1" and false gives "0", so the concatenated flags form fixed-width digit
        // strings.
        var flag = "0"
        try {
            if (this) flag = "1"
        } catch (e: Exception) {
        }
        return flag
    }

    /**
     * Versions of the libraries bundled with the SDK
     */
    private fun buildLibVersions(): HashMap<String, String> {
        var libVMap: HashMap<String, String>
        try {
            // One fixed string of name:version pairs separated by semicolons, sent as a single map
            // value.
            libVMap = hashMapOf("lib_versions" to "dfp_version:22.0.0; fan_version:6.12.0; mopub_version:n/a; applovin_version:11.9.0; applovin_facebook_adapter_version:6.12.0.0; applovin_google_ad_manager_adapter_version:22.0.0.2; applovin_admob_adapter_version:22.0.0.2")
        } catch (e: Exception) {
            libVMap = HashMap()
        }
        return libVMap
    }

    /**
     * Resets the internal trigger for isACShownToday
     */
    private fun resetActiveUserFlag() {
        // Cleared after the report is sent, so the next run counts only activity since this one.
        preferences.setBoolean("isACShownToday", false)
    }

    /**
     * If Umlaut isn't initialized but allowed, starts it and reports the failed initialization.
     */
    private fun reportUmlautStatus() {
        // Acts only when the InsightCore library reports it is not initialized. If the module is
        // also allowed, it is started again and a failure stat is sent, so each daily run can
        // bring the module back up.
        if (!InsightCore.isInitialized()) {
            val thirdPartyManager = ThirdPartyManager()
            if (thirdPartyManager.isThirdPartyAllowed(ThirdPartyManager.ThirdParty2.UMLAUT)) {
                thirdPartyManager.startUmlaut(CalldoradoCore.appContext)
                CalldoradoCore.sendStat(
                    "daily_init_data_partner_p3_failed",
                    "CDO_STAT_V7_DATA",
                )
            }
        }
    }

    /**
     * WorkManager calls this on a background thread, so the blocking preference and permission
     * reads are fine here.
     */
    override fun doWork(): Result {
        try {
            val map: HashMap<String, String> = HashMap()
            val dauMap: HashMap<String, String> = buildDauMap()
            val libMap: HashMap<String, String> = buildLibVersions()
            val settingsMap: HashMap<String, String> = buildSettingsParams()
            val permissionsMap: HashMap<String, String> = buildPermissionParams()
            // Read before resetActiveUserFlag below; swapping the order would always report false.
            val isActiveUserToday = isActiveUserToday()

            // The merged maps use distinct keys, so the putAll order overwrites nothing.
            map.putAll(dauMap)
            map.putAll(libMap)
            map.putAll(settingsMap)
            map.putAll(permissionsMap)

            map["count_as_active_user"] = isActiveUserToday.toString()
            Logger2.log("DAUReportWorker", "sendDAUEvents $map")

            CalldoradoCore.sendStat("cdo_client_info", "CDO_STAT_V7_DATA", map)
            CalldoradoCore.broadcastFirebaseEvent(
                "active_users_cdo",
                "active_users_reported_once_a_day"
            )
            // Runs only after sendStat returns. If anything earlier throws, the catch skips this
            // reset and the flag carries into the next run.
            resetActiveUserFlag()
            reportUmlautStatus()
            CalldoradoCore.sendRetentionEvents()
        } catch (e: Exception) {
            CalldoradoCore.sendStat(
                "catched_error",
                "CDO_STAT_V7_ERROR",
                hashMapOf("message" to "doWork.CoroutineScope.launch Exception ${e.message}")
            )
        }

        // Success is returned even after an exception, so WorkManager does not retry; the next
        // attempt is the next periodic run.
        return Result.success()
    }
}
