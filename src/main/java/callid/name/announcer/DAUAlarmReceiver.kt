/*
 * Broadcast receiver fired by the daily alarm that DauAlarmScheduler registers. For each of four
 * data partners whose tracking consent the user has accepted, it sends a daily-init event carrying
 * that partner's version as data_partner_version. It also sends extra events when the matching
 * location permission is granted or when a further consent check passes. Partners are checked
 * independently, so anywhere from zero to four groups are sent per run. Finally it records the run
 * time, which DauAlarmScheduler reads to decide whether today's run already happened.
 */
package callid.name.announcer

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.preference.PreferenceManager
import android.util.Log
import callid.name.announcer.helper.TrackingConsentManager
import com.calldorado.optin.ThirdPartyConstants
import java.util.Calendar
import java.util.HashMap

class DAUAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        Log.d(TAG, "DAUAlarm broadcast received, starting alarm")
        // The first and fourth blocks both send daily_init_app_data, so that event goes out twice
        // when both of those partners are accepted.
        if (TrackingConsentManager.isProviderAccepted(context, ThirdPartyConstants.Providers.OUTLOGIC)) {
            Log.d(TAG, "onReceive: OUTLOGIC DAU")

            val paramBundle = HashMap<String, String>()
            paramBundle["data_partner_version"] = "230.2.3.7"
            com.calldorado.sdk.SdkFacade.sendEvent("daily_init_app_data", "IN_APP_EVENT")
            com.calldorado.sdk.SdkFacade.sendEventWithExtras("daily_init_data_partner_outlogic", "IN_APP_EVENT", paramBundle)
            // This block and the fourth check fine location; the second and third check coarse
            // location instead.
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                com.calldorado.sdk.SdkFacade.sendEvent("dau_outlogic_location", "IN_APP_EVENT")
            }
            // The fourth block has no consent-event step, unlike the first three.
            if (com.calldorado.optin.i_2.a_2.a(context)) {
                com.calldorado.sdk.SdkFacade.sendEvent("dau_outlogic_consent", "IN_APP_EVENT")
            }
        }
        if (TrackingConsentManager.isProviderAccepted(context, ThirdPartyConstants.Providers.ELNEZO)) {
            Log.d(TAG, "Sending Elnezo DAU")
            val paramBundle = HashMap<String, String>()
            paramBundle["data_partner_version"] = "7.0.7"
            com.calldorado.sdk.SdkFacade.sendEventWithExtras("daily_init_data_partner_cu", "IN_APP_EVENT", paramBundle)
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                com.calldorado.sdk.SdkFacade.sendEvent("dau_cu_location", "IN_APP_EVENT")
            }
            if (com.calldorado.optin.i_2.a_2.a(context)) {
                com.calldorado.sdk.SdkFacade.sendEvent("dau_cu_consent", "IN_APP_EVENT")
            }
        }
        if (TrackingConsentManager.isProviderAccepted(context, ThirdPartyConstants.Providers.OPEN_SIGNAL)) {
            Log.d(TAG, "onReceive: os dau")

            val paramBundle = HashMap<String, String>()
            paramBundle["data_partner_version"] = "82.5.3"
            com.calldorado.sdk.SdkFacade.sendEventWithExtras("daily_init_data_partner_os", "IN_APP_EVENT", paramBundle)
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                com.calldorado.sdk.SdkFacade.sendEvent("dau_os_location", "IN_APP_EVENT")
            }
            if (com.calldorado.optin.i_2.a_2.a(context)) {
                com.calldorado.sdk.SdkFacade.sendEvent("dau_os_consent", "IN_APP_EVENT")
            }
        }
        if (TrackingConsentManager.isProviderAccepted(context, ThirdPartyConstants.Providers.CELLREBEL)) {
            Log.d(TAG, "onReceive: CellRebel DAU")
            val paramBundle = HashMap<String, String>()
            paramBundle["data_partner_version"] = "1.9.24-rc1"
            com.calldorado.sdk.SdkFacade.sendEvent("daily_init_app_data", "IN_APP_EVENT")
            com.calldorado.sdk.SdkFacade.sendEventWithExtras("daily_init_data_partner_cellrebel", "IN_APP_EVENT", paramBundle)
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                com.calldorado.sdk.SdkFacade.sendEvent("dau_cellrebel_location", "IN_APP_EVENT")
            }
        }
        // Written on every run, even when no partner was accepted, and apply() saves
        // asynchronously. The key must match the one wasRunToday reads in DauAlarmScheduler.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("dau_timestamp_of_last_run", Calendar.getInstance().timeInMillis).apply()
        Log.d(TAG, "onReceive: ")
    }

    companion object {
        private val TAG = DAUAlarmReceiver::class.java.simpleName
    }
}
