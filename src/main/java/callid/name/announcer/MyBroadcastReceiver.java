/*
 * Reacts to broadcasts by creating the "CNA" notification channel. On a package-replaced broadcast
 * it also re-runs the consent migration, clears the first-run flag, schedules the job, and then
 * either binds CallDetectService or unbinds and stops it according to "called_name_status". After
 * that, for every action, it checks the "dau_3rd_party_user_reloaded" flag and either migrates
 * consent from a granted coarse-location permission or restarts tracking. onReceive stores both
 * contexts in fields that the ServiceConnection reads later, so buildNotification and unbinding
 * rely on onReceive having run first.
 */
package callid.name.announcer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import callid.name.announcer.fragments.AnnouncerSettingsFragment;
import callid.name.announcer.helper.TrackingConsentManager;

public class MyBroadcastReceiver extends BroadcastReceiver {

    String TAG = "MyBroadcastReceiver";
    /**
     * Filled at the top of onReceive and read later by the connection callbacks; before the first
     * onReceive both are null.
     */
    private Context applicationContext;
    private Context mContext;
    /**
     * Created only in the package-replaced branch; bindService and the stop path both pass it to
     * the system.
     */
    Intent serviceIntent;
    /**
     * Binding and unbinding both use this one connection object, because the system matches a
     * binding to the object that created it.
     */
    ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Only a binder of CallDetectService's own type can return the service; any other
            // binder is ignored.
            if (iBinder instanceof CallDetectService.CallServiceBinder) {
                CallDetectService mService = ((CallDetectService.CallServiceBinder) iBinder).getService();
                if (mService != null) {
                    mService.showForegroundNotification(buildNotification());
                }
            }
        }


        @Override
        public void onServiceDisconnected(ComponentName componentName) {

            try {
                // Releases this receiver's binding once the service's process is gone; an
                // exception, such as when no binding remains, is only logged.
                applicationContext.unbindService(connection);
                Log.d(TAG, "service stopped");
            } catch (Exception ignore) {
                Log.d(TAG, "service stopped");
                ignore.printStackTrace();
            }
        }

        // Builds the notification shown while the service runs in the foreground: tapping it opens
        // MainActivity, and from Android O it is posted on the "CNA" channel that onReceive
        // creates before binding.
        public Notification buildNotification() {
            Intent notificationIntent = new Intent(mContext, MainActivity.class);
            // Request code 0 with a plain MainActivity intent, so repeated calls resolve to the
            // same PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
                    0, notificationIntent, PendingIntent.FLAG_MUTABLE);
            Notification notification;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // setOnlyAlertOnce keeps reposts of this notification quiet, and setAutoCancel
                // removes it when tapped.
                notification = new Notification.
                        Builder(mContext)
                        .setContentTitle(mContext
                                .getString(R.string.announce_notification))
                        .setSmallIcon(android.R.drawable.ic_dialog_info)
                        .setChannelId("CNA")
                        .setContentIntent(pendingIntent)
                        .setOnlyAlertOnce(true)
                        .setAutoCancel(true)
                        .build();
            } else {
                // Before O there are no channels, so the same notification is built without a
                // channel id.
                notification = new Notification.Builder(mContext)
                        .setContentTitle(mContext.getString(R.string.announce_notification))
                        .setSmallIcon(android.R.drawable.ic_dialog_info)
                        .setContentIntent(pendingIntent)
                        .setOnlyAlertOnce(true)
                        .setAutoCancel(true)
                        .build();
            }
            return notification;
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        // Binding goes through the application context because the context handed to a manifest
        // receiver refuses bindService.
        applicationContext = context.getApplicationContext();
        // checks for android version and create notification channels accordingly
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every broadcast; creating a channel whose id already exists does not add a
            // duplicate.
            createNotificationChannel();
        }
        // if the package is replaced, it restarts the service
        Log.d(TAG, "onReceive: starts");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Logs the stored TTS repeat count, 0 when unset.
        Log.d("repeatkey", String.valueOf(preferences.getInt(AnnouncerSettingsFragment.ttsRepeatKey, 0)));
        // Only the app's own package-replaced broadcast runs this restart block; other actions go
        // straight to the consent checks below.
        if (intent.getAction().equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
            // dauMigration sets "dau_3rd_party_user_reloaded" to true, so the consent block after
            // this if takes its else branch on this same broadcast.
            dauMigration(context);
            // Clears the static first-run flag and stores the same false under "first_install".
            MainActivity.firstRunFlag = false;
            preferences.edit().putBoolean("first_install", MainActivity.firstRunFlag).apply();
            // Must be set before bindService or stopService below, since both pass it to the
            // system.
            serviceIntent = new Intent(context, CallDetectService.class);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                // The job is scheduled only on O and later.
                JobSchedulerService.scheduleJob(context);
            }
            // Seeds "called_name_status" as false when it is absent; getCallerNameStatus also
            // defaults to false, so a missing key means off either way.
            if (!preferences.contains("called_name_status")) {
                preferences.edit().putBoolean("called_name_status", false).apply();
            }
            // With the caller-name setting on, the service is bound again; otherwise any binding
            // is dropped and the service is stopped.
            if (getCallerNameStatus(context)) {
                bindService(applicationContext);
            } else {
                try {
                    // Both calls share one try, so an exception from either one is only logged.
                    applicationContext.unbindService(connection);
                    applicationContext.stopService(serviceIntent);
                    Log.d(TAG, "service stopped");
                } catch (Exception ignore) {
                    Log.d(TAG, "service stopped");
                    ignore.printStackTrace();
                }
            }


        }
        Log.d("Replaced receiveer", "action = " + intent.getAction());
        // The androidx and framework PreferenceManager both return the app's default shared
        // preferences file, so this sees the keys that dauMigration wrote.
        preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(mContext);
        // One-time migration: when coarse location is granted, consent is recorded and tracking is
        // started; the flag is set either way, so later broadcasts take the else branch.
        if (!preferences.getBoolean("dau_3rd_party_user_reloaded", false)) {
            Log.d(TAG, "onReceive: ");
            if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // commit() writes synchronously, so "accepted_key" is stored before a_2.e and
                // tracking run.
                preferences.edit().putBoolean("accepted_key", true).commit();
                //We assume user has seen optin screen before and accepts the terms
                com.calldorado.optin.i_2.a_2.e(mContext, true);
                Log.d(TAG, "onReceive: optin screen shown before");
                TrackingConsentManager.INSTANCE.startTracking(mContext);
            }
            preferences.edit().putBoolean("dau_3rd_party_user_reloaded", true).apply();
        } else {
            Log.d(TAG, "onReceive: no need for migration, trying to start third parties");
            //if Accepted skip opt in screen
            if (preferences.getBoolean("accepted_key", false)) {
                com.calldorado.optin.i_2.a_2.e(mContext, true);
            }
            // Tracking starts on every non-migration broadcast, whether or not "accepted_key" is
            // set.
            TrackingConsentManager.INSTANCE.startTracking(mContext);
        }


    }

    /**
     * Creates the high-importance "CNA" channel with its sound turned off; the version check
     * repeats the caller's, so mChannel stays null below O.
     */
    private void createNotificationChannel() {
        NotificationManager mNM =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id of the channel.
        String id = "CNA";
        // The user-visible name of the channel.
        CharSequence name = "CNA";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel mChannel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mChannel = new NotificationChannel(id, name, importance);
            mChannel.setSound(null, null);
            mNM.createNotificationChannel(mChannel);
        }
    }

    /**
     * Reads "called_name_status", which is false when it has never been written.
     */
    private boolean getCallerNameStatus(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("called_name_status", false);
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running; if binding throws a
     * RuntimeException, the service is started instead, as a foreground service from O.
     */
    private void bindService(Context context) {
        try {
            context.bindService(serviceIntent, connection, android.content.Context.BIND_AUTO_CREATE);
        } catch (RuntimeException exception) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Checking conditions for run service in background
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
        }
    }

    /**
     * Runs the same migration as the end of onReceive, but on the framework preferences and with
     * tracking started inside the permission branch; once it finishes, the flag is true.
     */
    private void dauMigration(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (!preferences.getBoolean("dau_3rd_party_user_reloaded", false)) {
            Log.d(TAG, "onReceive: ");
            if (ContextCompat.checkSelfPermission(context,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                preferences.edit().putBoolean("accepted_key", true).commit();
                //We assume they see the optin screen before and available to accept the conditions
                Log.d(TAG, "onReceive: optin screen shown before");
                com.calldorado.optin.i_2.a_2.e(context, true);
                TrackingConsentManager.INSTANCE.startTracking(context);
            }

            preferences.edit().putBoolean("dau_3rd_party_user_reloaded", true).apply();
        } else {
            if (preferences.getBoolean("accepted_key", false)) {
                com.calldorado.optin.i_2.a_2.e(context, true);
            }
            TrackingConsentManager.INSTANCE.startTracking(context);
        }
    }
}
