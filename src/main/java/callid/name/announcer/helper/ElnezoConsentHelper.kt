package callid.name.announcer.helper

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import callid.name.announcer.R

import com.calldorado.optin.i_2
import com.elnezo.cuebiqsdk.ElnezoSDK
import com.elnezo.cuebiqsdk.ElnezoSDK.RegulationConsentFlow

/**
 * The constructor is private, so all callers share the single instance from the companion object.
 */
class ElnezoConsentHelper private constructor() {
    private val TAG = ElnezoConsentHelper::class.java.simpleName

    /*
     * Call this methode after a user changed or accepted the consent
     */
    fun updateElnezo(context: Context) {
        val prefs: SharedPreferences =
            androidx.preference.PreferenceManager.getDefaultSharedPreferences(context)
        // Both methods read the same default preferences. A missing key means consent is not
        // accepted and the flow is 0.
        val consentState: Boolean = prefs.getBoolean("accepted_key", false)
        val consentFlow: Int = prefs.getInt("flow_key", 0)
        var flow: RegulationConsentFlow
        val consentText: String
        // Flow 1 maps to EXPANSION_NOTICE and flow 2 to SETTINGS. Any other value, including the
        // default 0, maps to CONSENT_NOTICE. Keep this mapping identical to the one in initElnezo.
        when (consentFlow) {
            1 -> {
                flow = RegulationConsentFlow.EXPANSION_NOTICE
                consentText = i_2.a(context)
            }
            2 -> {
                flow = RegulationConsentFlow.SETTINGS
                consentText = context.resources.
                getString(R.string.cdo_delete_data_string)
            }
            else -> {
                flow = RegulationConsentFlow.CONSENT_NOTICE
                consentText = i_2.b(context)
            }
        }
        Log.d(TAG, "updateElnezo: consent flow = $consentFlow")
        Log.d(TAG, "updateElnezo: consent accepted = $consentState")
        Log.d(TAG, "updateElnezo: consent text  = $consentText")
        // Unlike initElnezo, this always reports to ElnezoSDK, passing false when consent was
        // refused.
        ElnezoSDK.userUpdatedConsentGranting(
            consentState,
            flow,
            consentText
        )
    }

    /**
     * Reads the stored consent state and, if the consent was accepted, tells elnezo that consent is granted.
     * @param context used to read the preferences and the consent text
     */
    fun initElnezo(context: Context) {
        val prefs: SharedPreferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context)
        val isConsentApproved: Boolean = prefs.getBoolean("accepted_key", false)
        val flowKey: Int = prefs.getInt("flow_key", 0)
        val cuebiqregulationConsentFlow: RegulationConsentFlow
        val text: String
        // If none ok these conditions pass then all defaults will be in place i.e the consent notice
        when (flowKey) {
            1 -> {
                cuebiqregulationConsentFlow = RegulationConsentFlow.EXPANSION_NOTICE
                text = i_2.a(context)
            }
            2 -> {
                cuebiqregulationConsentFlow = RegulationConsentFlow.SETTINGS
                text = context.resources
                    .getString(R.string.cdo_delete_data_string)
            }
            else -> {
                cuebiqregulationConsentFlow = RegulationConsentFlow.CONSENT_NOTICE
                text = i_2.b(context)
            }
        }
        Log.d(TAG, "initElnezo: consent flow = $flowKey")
        Log.d(TAG, "initElnezo: consent accepted = $isConsentApproved")
        Log.d(TAG, "initElnezo: consent text  = $text")
        // Only granted consent is reported here. A refused or never-stored consent sends nothing
        // to ElnezoSDK.
        if (isConsentApproved) {
            ElnezoSDK.userUpdatedConsentGranting(
                true,
                cuebiqregulationConsentFlow,
                text
            )
        }
    }

    companion object {
        val instance: ElnezoConsentHelper =
            ElnezoConsentHelper()
    }
}
