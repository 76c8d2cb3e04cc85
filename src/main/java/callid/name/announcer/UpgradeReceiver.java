/*
 * On every broadcast it calls DauAlarmScheduler.registerAlarm and, when a_2.a reports true, sends
 * an event and accepted conditions to SdkFacade. A package-replaced broadcast also runs a one-time
 * migration keyed by "dau_3rd_party_user_reloaded". That migration sets "accepted_key" only when
 * coarse location is granted, then sets the flag, so later upgrades take the else branch, which
 * calls a_2.e only for users who have already accepted.
 */
package callid.name.announcer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

public class UpgradeReceiver extends BroadcastReceiver {

  private static final String TAG = "UpgradeReceiver";

  @SuppressLint("MissingPermission")
  @Override
  public void onReceive(Context context, Intent intent) {
    DauAlarmScheduler.registerAlarm(context);

    // Checked before the action filter, so it runs for every action, not only for upgrades.
    if (com.calldorado.optin.i_2.a_2.a(context)) {
      com.calldorado.sdk.SdkFacade.sendEvent("dau_cellrebel_consent", "IN_APP_EVENT");
      com.calldorado.sdk.SdkFacade.setConditionsAccepted(context, true);
    }

    if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())){
      SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

      //If the migration flag is false, migrate user
      if (!sharedPreferences.getBoolean("dau_3rd_party_user_reloaded", false)){
        Log.d(TAG, "onReceive: migrating user ");
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
          sharedPreferences.edit().putBoolean("accepted_key", true).apply();
          Log.d(TAG, "onReceive: conditions accepted");
          com.calldorado.optin.i_2.a_2.e(context, true);
        }
        // Set whether or not the permission was granted, so the migration runs only once.
        sharedPreferences.edit().putBoolean("dau_3rd_party_user_reloaded", true).apply();

      } else {

        Log.d(TAG, "onReceive: no need for migration, trying to start third parties" );
        //if Accepted skip opt in screen
        if (sharedPreferences.getBoolean("accepted_key", false)) {
          com.calldorado.optin.i_2.a_2.e(context, true);
        }
      }

    }

  }
}
