package callid.name.announcer.helper

import android.content.Context
import android.util.Log
import callid.name.announcer.DauAlarmScheduler
import callid.name.announcer.R
import com.calldorado.lookup.c_2
import com.calldorado.lookup.RetryResult
import com.calldorado.lookup.FailureResult
import com.calldorado.optin.ThirdPartyConstants
import com.calldorado.optin.i_2
import com.cellrebel.sdk.workers.TrackingManager
import com.elnezo.cuebiqsdk.ElnezoSDK
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Initializes the third-party tracking SDKs (RaltaTia, Elnezo, CellRebel,
 * Outlogic), starts or stops each of them according to the user's consent,
 * and clears their stored data.
 */
object TrackingConsentManager {

    private val tag: String = TrackingConsentManager::class.java.simpleName

    fun init(context: Context) {
        com.raltatia.sdk.domain.RaltatiaSdk.initialise(
            context,
            "ZcOu4Bj19zuNLEJI9+hIz0eOFeJiTWYBLpTKkSMg/gblBR+tZuTtKgt7mf2FnRovLcu7WJHpqNMg/7zIaRjVUBopOW2y1HYTB+YTCHJgPz2V7Mb7maNRBQHWIT7KTntbIeLaoRaJYgumWp0N1VJjRuYAQvu+eQHQsN6j0Eh8XOBiFogXxIdpwfKaV3EXOy6XhT7frFtIAM/W/qpqL6UKuGPewmDXlEiEBAz3cUmWNj1zVknTAta09RErfKJOy9R4m/3EqUd9Zab5GjCjBtamMtL8V8n8nsA6kNjicy4izgrghHq8gLLVlfTiFOOn1FrrFzCo233LXV0tvqSH5wE3U/Vz0nlPtRlRR33iHhFM25FLvQpG/JJ0/tpF/C7YTvzuJyZv/LSPEaRGBlhh7ZKH2up40UQ4NrKfINc9Nvh6opQGjC09FLXhnSrKu3lZ84A5j8HQaFFbZwaeXVgfPOITqiXKa4yFPIycoc9aVHtShOhl5znFa0KSFyay8cop/HfiepYRVoha7itpaf0nIUh/uMVY5ZQUd3eUZQv77O2JWTE="
        )
        ElnezoConsentHelper.instance.initElnezo(context)
        TrackingManager.init(context,"YOUR_CELLREBEL_CLIENT_KEY")

    }

    fun startTracking(context: Context) {
        // Each provider checks its own consent, so accepting one does not enable the others.
        startRaltaTia(context)
        startElnezo(context)
        startCellRebel(context)
        startOutlogic(context)
        // The alarm is registered on every call, even when no provider was accepted.
        DauAlarmScheduler.registerAlarm(context)
    }

    /**
     * Starts Elnezo tracking when its conditions are accepted, stops it otherwise.
     */
    private fun startElnezo(context: Context) {
        Log.d(tag, "Elnezo tracking: version = 7.0.7")

        val enableAllProviders = isProviderAccepted(context, ThirdPartyConstants.Providers.ELNEZO)
        Log.d(tag, "Elnezo tracking: conditions accepted = $enableAllProviders")
        // This is set on every call, so withdrawn consent turns collection off as well as on.
        ElnezoSDK.setDataCollectionEnabled(enableAllProviders)

        ElnezoConsentHelper.instance.updateElnezo(context)

        val msg = if (enableAllProviders) "Elnezo tracking: Started" else "Elnezo tracking: stopped"
        Log.d(tag, msg)
    }

    /**
     * Starts RaltaTia tracking when its conditions are accepted, stops it otherwise.
     */
    private fun startRaltaTia(context: Context) {
        Log.d(tag, "RaltaTia tracking: version = 82.5.3")

        val enableAllProviders = isProviderAccepted(context, ThirdPartyConstants.Providers.OPEN_SIGNAL)
        Log.d(tag, "RaltaTia tracking: conditions accepted = $enableAllProviders")

        if(enableAllProviders) {
            com.raltatia.sdk.domain.RaltatiaSdk.startDataCollection(context)
        }else{
            com.raltatia.sdk.domain.RaltatiaSdk.stopDataCollection(context)

        }

        val msg =
            if (enableAllProviders) "RaltaTia tracking: Started" else "RaltaTia tracking: Stopped"
        Log.d(tag, msg)
    }

    /**
     * Starts CellRebel tracking when its conditions are accepted, stops it otherwise.
     */
    private fun startCellRebel(context: Context) {
        Log.d(tag, "CellRebel tracking: version = 1.9.24-rc1")
        val enableAllProviders = isProviderAccepted(context, ThirdPartyConstants.Providers.CELLREBEL)
        Log.d(tag, "CellRebel tracking: conditions accepted = $enableAllProviders")
        if (enableAllProviders) {
            // Success is only known inside this callback, so "Started" is logged there.
            TrackingManager.startTracking(context) {
                logStart(it)
            }
        } else {
            Log.d(tag, "CellRebel tracking: Stopped")
            TrackingManager.stopTracking(context)
        }
    }

    private fun logStart(it: Boolean) {
        Log.d(tag, if (it) "CellRebel tracking: Started" else "CellRebel tracking: Failed to start")
    }

    /**
     * Starts Outlogic tracking when its conditions are accepted, stops it otherwise.
     */
    private fun startOutlogic(context: Context) {
        Log.d(tag, "Outlogic tracking: version = 230.2.3.7")

        val enableAllProviders = isProviderAccepted(context, ThirdPartyConstants.Providers.OUTLOGIC)
        Log.d(tag, "Outlogic tracking: conditions accepted = $enableAllProviders")
        if (enableAllProviders) {
            // The entry 3 is passed only when i_2.a_2.b(context) holds, while clearing always
            // passes both 2 and 3.
            val params = if (i_2.a_2.b(context)) {
                listOf(2, 3)
            } else {
                listOf(2)
            }

            // The scope is created and dropped, so this work cannot be cancelled from here. The
            // result is handled off the main thread.
            CoroutineScope(Dispatchers.Default).launch {
                val result = c_2.c(context,
                    2, params).await()
                when (result) {
                    is FailureResult -> {
                        Log.d(tag, "Outlogic tracking: Failed to start")
                    }

                    is RetryResult -> {
                        Log.d(tag, "Outlogic tracking: Started")
                    }

                }
            }
        } else {
            CoroutineScope(Dispatchers.Default).launch {
                Log.d(tag, "Outlogic tracking: Stopped")
                c_2.a(context).await()
            }
        }
    }

    /**
     * Returns true if the provider is enabled, allowed by the SDK setting and its
     * opt-in conditions are met; false for a null [context].
     * @param context [Context]
     * @return Boolean
     */
    fun isProviderAccepted(context: Context?, thirdPartyProvider: ThirdPartyConstants.Providers): Boolean {
        if (context == null) {
            return false
        }

        // All four checks must hold, and any false value disables the provider. A null context
        // returns false before any SDK is queried.
        val providerEnabled = ThirdPartyProviderFlag.forProvider(thirdPartyProvider).mEnabled
        val providerAllowed = com.calldorado.sdk.SdkFacade.getBooleanValue(thirdPartyProvider.name, true)
        return providerEnabled &&
                providerAllowed &&
                i_2.a_2.d(context) &&
                !i_2.a_2.c(context)
    }

    // Clear tracking data
    fun clearAllData(context: Context, listener: ConsentResultListener) {
        // onResult receives the combined result of the three reported deletions.
        clearAllDataWithCallback(context, listener::onResult)
    }

    /**
     * Deletion runs in a fixed order: RaltaTia, then CellRebel, then Outlogic, then Elnezo. The
     * callback fires once, after Outlogic reports, and gets true only if those three all
     * succeeded. For example, true, false and true gives false. Elnezo is cleared whatever the
     * earlier results were, and it does not affect the result.
     */
    fun clearAllDataWithCallback(context: Context, callback: (bool: Boolean) -> Unit) {
        clearRaltaTiaData(context) {
            // The RaltaTia result is kept here so it is still in scope when the innermost
            // Outlogic callback combines all three results.
            val success = it
            clearCellRebelData(context) { cellRebelSuccess ->
                clearOutlogicData(context) {
                    clearElnezoData(context)
                    callback(success && cellRebelSuccess && it)
                }
            }
        }
    }

    private fun clearRaltaTiaData(context: Context, listener: (Boolean) -> Unit) {
        com.raltatia.sdk.domain.RaltatiaSdk.deleteData(context, com.raltatia.sdk.data.rtbf.RtbfResultCallback {
            Log.d(tag, if (it) "RaltaTia tracking: Data deleted" else "RaltaTia tracking: Failed to delete data")
            listener(it)
        })
    }

    private fun clearCellRebelData(context: Context, listener: (Boolean) -> Unit) {
        TrackingManager.clearUserData(context) {
            notifyCellRebelDeleted(listener, it)
        }
    }

    private fun notifyCellRebelDeleted(listener: (Boolean) -> Unit, it: Boolean) {
        Log.d(tag, if (it) "CellRebel tracking: Data deleted" else "CellRebel tracking: Failed to delete data")
        listener(it)
    }

    /**
     * The Outlogic call is awaited on the IO dispatcher, and the listener is posted to the main
     * thread. The rest of the chain and the final callback therefore run on the main thread. The
     * listener is only called for a FailureResult or RetryResult.
     */
    private fun clearOutlogicData(context: Context, listener: (Boolean) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            val result = c_2.c(context,
                1, listOf(2, 3)).await()
            if (result is FailureResult) {
                Log.d(tag, "Outlogic tracking: Failed to delete data")
                CoroutineScope(Dispatchers.Main).launch { listener(false) }
            } else if (result is RetryResult) {
                Log.d(tag, "Outlogic tracking: Data deleted")
                CoroutineScope(Dispatchers.Main).launch { listener(true) }
            }
        }
    }

    private fun clearElnezoData(context: Context) {
        // Consent is withdrawn through the settings flow. This call returns no result, so the
        // deletion is logged without a check.
        ElnezoSDK.userUpdatedConsentGranting(false, ElnezoSDK.RegulationConsentFlow.SETTINGS, context.resources.getString(R.string.cdo_delete_data_string))
        Log.d(tag, "Elnezo tracking: Data deleted")
    }

}
