/*
 * Handles phone-state broadcasts. Each one sets "shouldShowDialog" and, when
 * "GEO_FENCE_BLOCKING_PREF_KEY" is on, hands the call to GeoFenceHelper's block mode. Then, if
 * "called_name_status" is on, it creates the "CNA" channel and binds CallDetectService, and the
 * connection builds the service's foreground notification once it connects. From Android Q it also
 * drives a static CallAnnouncer from the broadcast's number. With the setting off, it unbinds and
 * stops the service instead.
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
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import callid.name.announcer.geofence.receiver.GeoFenceHelper;

public class MyPhoneReceiver extends BroadcastReceiver {

    private Intent serviceIntent;
    private Context applicationContext;
    String TAG = "MyPhoneReceiver";
    /**
     * Final, so bindService and unbindService always receive the same connection object.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            if (service instanceof CallDetectService.CallServiceBinder) {
                CallDetectService mService = ((CallDetectService.CallServiceBinder) service).getService();
                if (mService != null) {
                    mService.showForegroundNotification(buildNotification());
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Unbinds this same connection once the service's process is gone.
            applicationContext.unbindService(this);
        }

        // Builds the same notification as MyBroadcastReceiver, but from the application context:
        // tapping opens MainActivity, and from O it uses channel "CNA".
        public Notification buildNotification() {
            Intent notificationIntent = new Intent(applicationContext, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(applicationContext,
                    0, notificationIntent, PendingIntent.FLAG_MUTABLE);
            Notification notification;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification = new Notification.
                        Builder(applicationContext)
                        .setContentTitle(applicationContext
                                .getString(R.string.announce_notification))
                        .setSmallIcon(android.R.drawable.ic_dialog_info)
                        .setChannelId("CNA")
                        .setContentIntent(pendingIntent)
                        .setOnlyAlertOnce(true)
                        .setAutoCancel(true)
                        .build();
            } else {
                notification = new Notification.Builder(applicationContext)
                        .setContentTitle(applicationContext.getString(R.string.announce_notification))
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
        // The application context is needed because a manifest receiver's own context refuses
        // bindService, and the connection callbacks read this field later.
        applicationContext = context.getApplicationContext();
        // checks if a call is detected from the broadcast from the phone
        if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            Log.d(TAG, "onReceive: RECEIVED CALL");
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            //If we receive phone state changed, get the settings and update the pref
            prefs.edit().putBoolean("shouldShowDialog", true).commit();
            // Geo-fence blocking runs before the caller-name setting is checked and does not
            // depend on it.
            if (prefs.getBoolean("GEO_FENCE_BLOCKING_PREF_KEY", false)) {
                GeoFenceHelper.INSTANCE.blockAllCallsMode(context, intent);
            }
            //checks if the caller name setting is on
            if (getCallerNameStatus(context)) {

                // checks for android version and create notification channels accordingly
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The channel must exist before the connection posts a notification with
                    // channel id "CNA".
                    createNotificationChannel();
                }
                serviceIntent = new Intent(context, CallDetectService.class);
                // if all the connditions are met, it binds the service for announcment
                bindService(applicationContext);
                // From API 29 the call-state listener gets no number and CallAnnouncer stays
                // silent there: the announcer built with this broadcast's number speaks instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    announceWithNumber(applicationContext, intent);
                }
            } else {
                try {
                    // stops the service if the settings dont require as such.
                    applicationContext.unbindService(connection);
                    applicationContext.stopService(serviceIntent);
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        }
    }

    /**
     * Static so that one announcer outlives the receiver across the separate broadcasts of a
     * single call; it is null between calls.
     */
    private static callid.name.announcer.announcement.CallAnnouncer numberAnnouncer;

    /**
     * Trace: a RINGING broadcast without a number does nothing; RINGING with a number creates the
     * announcer and sends CALL_STATE_RINGING; a second RINGING is skipped because the field is
     * already set; OFFHOOK or IDLE then sends CALL_STATE_IDLE and clears the field.
     */
    private static void announceWithNumber(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            // The ringing broadcast comes twice, with and without the number: one announcer a call.
            if (numberAnnouncer == null && number != null) {
                numberAnnouncer = new callid.name.announcer.announcement.CallAnnouncer(number, context);
                numberAnnouncer.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, number);
            }
        } else if (numberAnnouncer != null) {
            // Any non-ringing state, including OFFHOOK, is passed on as idle; number may be null
            // here.
            numberAnnouncer.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, number);
            numberAnnouncer = null;
        }
    }

    /**
     * Creates the same silent, high-importance "CNA" channel as MyBroadcastReceiver does.
     */
    private void createNotificationChannel() {
        NotificationManager mNM =
                (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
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
     * Returns false when the key has never been written.
     */
    private boolean getCallerNameStatus(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("called_name_status", false);
    }

    /**
     * This methond binds the background service of CNA
     */
    private void bindService(Context context) {
        // BIND_AUTO_CREATE creates the service for the binding; on a RuntimeException the service
        // is started instead, with startForegroundService from O.
        try {
            context.bindService(serviceIntent, connection, android.content.Context.BIND_AUTO_CREATE);
        } catch (RuntimeException exception) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // checks for Android version and start foreground service accordingly.
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
        }
    }
}
