/*
 * Coordinates the two third-party data modules, UMLAUT and TUTELA, and allows each to start only
 * when its remote config flag, the pref_CCPA flag and opt-in acceptance are all true. The
 * companion holds process-wide entry points: scheduling the daily DAUReportWorker, clearing both
 * modules' data with a result callback, CCPA opt-out, and local broadcasts asking in-app receivers
 * to delete or stop data. Instance methods start and stop each module through fresh TutelaManager
 * and UmlautThirdParty objects, wrapping calls in try/catch so failures are logged. Starting all,
 * stopping all, data clearing and scheduling run on launched coroutines, so callers return before
 * that work finishes.
 */
package com.calldorado.sdk.thirdparties

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.calldorado.sdk.CalldoradoCore
import com.calldorado.sdk.di.KoinAccess
import com.calldorado.sdk.logging.Logger2
import com.calldorado.sdk.preferences.PreferenceStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

/**
 * Keeps no module state itself, only the injected preferences, so an instance can be created for
 * each call.
 */
class ThirdPartyManager : KoinAccess {

    companion object {
        /**
         * Tag for this class's Logger2 calls.
         */
        val logTag = "7.0_ThirdParties"

        /**
         * Clears both modules on an IO coroutine and returns at once; result runs on that
         * background thread. Both clears run even if the first returns false. For example, umlaut
         * true and tutela false calls result(false) and sends a failure stat with "tutela_cleared"
         * set to false.
         */
        fun clearData(context: Context, result: (Boolean) -> Unit) {
            try {
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        val umlautCleared = (UmlautThirdParty().clearData(context))
                        val tutelaCleared =
                            (TutelaManager().clearData(context))
                        if (umlautCleared && tutelaCleared) {
                            result(true)
                            CalldoradoCore.sendStat(
                                "data_clear_success",
                                "CDO_STAT_V7_DATA",
                                hashMapOf()
                            )
                        } else {
                            result(false)
                            CalldoradoCore.sendStat(
                                "data_clear_failure",
                                "CDO_STAT_V7_DATA",
                                hashMapOf(
                                    "umlaut_cleared" to umlautCleared.toString(),
                                    "tutela_cleared" to tutelaCleared.toString()
                                )
                            )
                        }
                    } catch (e: Exception) {
                        // Exceptions from either clear or from result are only logged.
                        Logger2.log(logTag, "clearData.CoroutineScope.launch Exception ${e.message}")
                    }
                }
            } catch (e: Exception) {
                Logger2.log(logTag, "clearData Exception ${e.message}")
            }
        }

        /**
         * Sends a local broadcast asking to delete the user's data
         */
        fun broadcastDeleteMyData(context: Context) {
            try {
                // LocalBroadcastManager delivers only to receivers registered in this process, and
                // they match on this action string.
                val intent = Intent("CDO_SETTINGS_DELETE_MY_DATA_APP")
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            } catch (e: Exception) {
                Logger2.log(logTag, "deleteMyDataInApp Exception ${e.message}")
            }
        }

        /**
         * The user opted out under CCPA: the third-party modules stop.
         */
        fun onCcpaOptOut(context: Context) {
            // Stopping is asynchronous, so the modules may still be running when this returns; the
            // stored CCPA and opt-in preferences are left unchanged.
            ThirdPartyManager().stopAll(context)
        }

        /**
         * Called once per process from DeveloperFeatureHandler.initialize: sets up the daily report.
         */
        fun initialize(context: Context) {
            scheduleDauReport(context)
        }

        /**
         * Sets up a worker for dauReport
         */
        fun scheduleDauReport(context: Context) {
            // The request is built on a background coroutine. KEEP leaves an existing
            // "DAU_REPORT_TAG" job in place and drops this request, so repeated calls do not reset
            // the 24-hour period or the 2-minute first delay.
            CoroutineScope(Dispatchers.Default).launch {
                try {
                    val workRequest =
                        PeriodicWorkRequest.Builder(DAUReportWorker::class.java, 24, TimeUnit.HOURS)
                            .setInitialDelay(2, TimeUnit.MINUTES).build()

                    WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                            "DAU_REPORT_TAG", ExistingPeriodicWorkPolicy.KEEP, workRequest
                        )
                } catch (e: Exception) {
                    CalldoradoCore.sendStat(
                        "catched_error",
                        "CDO_STAT_V7_ERROR",
                        hashMapOf("message" to "setupDauReportWorker Exception ${e.message}")
                    )
                }
            }
        }

        /**
         * Sends a local broadcast asking to stop collecting the user's data
         */
        fun broadcastStopMyData(context: Context) {
            try {
                // Delivered the same way as broadcastDeleteMyData, but with the stop action.
                val intent = Intent("CDO_SETTINGS_STOP_MY_DATA_APP")
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            } catch (e: Exception) {
                Logger2.log(logTag, "deleteMyDataInApp Exception ${e.message}")
            }
        }
    }

    /**
     * Lazily resolved by Koin and read again on each isThirdPartyAllowed call.
     */
    val preferences: PreferenceStore by inject()

    /**
     * A missing config value gives false, and so does any exception, so the module stays off when
     * config cannot be read.
     */
    private fun isTutelaEnabled(): Boolean {
        val tutela: Boolean
        try {
            tutela =
                CalldoradoCore.getConfigBoolean("cdo_thirdparty", "enable-tutela", false)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        return tutela
    }

    /**
     * Same rules as isTutelaEnabled, applied to the umlaut config key.
     */
    private fun isUmlautEnabled(): Boolean {
        val umlaut: Boolean
        try {
            umlaut =
                CalldoradoCore.getConfigBoolean("cdo_thirdparty", "enable-umlaut", false)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        return umlaut
    }

    /**
     * Errors are only logged, so stopAll still goes on to stopTutela.
     */
    private fun stopUmlaut(context: Context) {
        try {
            UmlautThirdParty().stop(context)
        } catch (e: Exception) {
            Logger2.log(logTag, "stopUmlaut Exception ${e.message}")
        }
    }

    /**
     * Checks if a Third Party module is allowed to run based on CCPA and optin
     */
    fun isThirdPartyAllowed(thirdParty: ThirdParty2): Boolean {
        // pref_CCPA defaults to true and opt-in to false, so with nothing stored no module is
        // allowed. For example, config enabled, pref_CCPA unset and opt-in true gives true, while
        // pref_CCPA false gives false.
        val isCCPAEnabled = preferences.getBoolean("pref_CCPA", true)
        val optinEnabled = preferences.getBoolean("pref_optin_acceptance", false)
        return when (thirdParty) {
            ThirdParty2.UMLAUT -> {
                (isUmlautEnabled() && isCCPAEnabled && optinEnabled)
            }
            ThirdParty2.TUTELA -> {
                (isTutelaEnabled() && isCCPAEnabled && optinEnabled)
            }
        }
    }

    /**
     * Starts Umlaut and Tutela if allowed
     */
    fun startAll(context: Context) {
        try {
            // Each module is checked and started independently inside the coroutine, so startAll
            // returns before either starts; the outer catch covers only the launch.
            CoroutineScope(Dispatchers.Default).launch {
                if (isThirdPartyAllowed(ThirdParty2.UMLAUT)) {
                    startUmlaut(context)
                } else {
                    Logger2.log(logTag, "umlaut or ccpa not enabled. Umlaut not started")
                }

                if (isThirdPartyAllowed(ThirdParty2.TUTELA)) {
                    startTutela(context)
                } else {
                    Logger2.log(logTag, "Tutela or ccpa not enabled. Tutela not started")
                }
            }
        } catch (e: Exception) {
            Logger2.log(logTag, "start Exception ${e.message}")
        }
    }

    /**
     * Starts Tutela
     */
    fun startTutela(context: Context) {
        try {
            // No allowance check here; startAll checks before calling.
            TutelaManager().start(context)
        } catch (e: Exception) {
            Logger2.log(logTag, "startTutela Exception ${e.message}")
        }
    }

    /**
     * Starts Umlaut
     */
    fun startUmlaut(context: Context) {
        try {
            // No allowance check here; startAll and DAUReportWorker.reportUmlautStatus check
            // before calling.
            UmlautThirdParty().start(context)
        } catch (e: Exception) {
            Logger2.log(logTag, "startUmlaut Exception ${e.message}")
        }
    }

    /**
     * Stops Umlaut and Tutela
     */
    fun stopAll(context: Context) {

        try {
            // Umlaut stops before Tutela, each call with its own catch, so a failure stopping one
            // still lets the other stop.
            CoroutineScope(Dispatchers.Default).launch {
                try {
                    stopUmlaut(context)
                    stopTutela(context)
                } catch (e: Exception) {
                    Logger2.log(logTag, "stop.CoroutineScope.launch Exception ${e.message}")
                }
            }
        } catch (e: Exception) {
            Logger2.log(logTag, "stop Exception ${e.message}")
        }
    }

    /**
     * Stops Tutela
     */
    fun stopTutela(context: Context) {
        try {
            TutelaManager().stop(context)
        } catch (e: Exception) {
            Logger2.log(logTag, "stopTutela Exception ${e.message}")
        }
    }

    /**
     * The third party modules
     */
    enum class ThirdParty2 {
        /**
         * Selects which config flag isThirdPartyAllowed reads.
         */
        UMLAUT,
        TUTELA
    }
}
