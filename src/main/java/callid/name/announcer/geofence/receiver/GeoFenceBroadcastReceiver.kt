/*
 * Handles geofence transition broadcasts by checking whether the triggering position lies near any
 * saved location and switching the blocking and announcement preference flags. onReceive reads the
 * saved places through GeoFenceHelper and writes the same default SharedPreferences that
 * GPSStateReceiver updates, so both receivers share those flags. On enter or exit, the first saved
 * place in range may switch flags on and ends handling; if none is in range, both flags are
 * cleared. A notification helper creates a high-priority channel and posts a notification that
 * opens MainActivity.
 */
package callid.name.announcer.geofence.receiver

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.os.Build
import android.preference.PreferenceManager
import android.provider.Settings
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import callid.name.announcer.MainActivity
import callid.name.announcer.R
import callid.name.announcer.geofence.receiver.GeoFenceHelper.BLOCKED_LOCATION_PREF_KEY
import callid.name.announcer.geofence.receiver.GeoFenceHelper.GEO_FENCE_ANNOUNCEMENT_PREF_KEY
import callid.name.announcer.geofence.receiver.GeoFenceHelper.GEO_FENCE_BLOCKING_PREF_KEY
import callid.name.announcer.geofence.receiver.GeoFenceHelper.GEO_FENCE_RADIUS_IN_METERS
import callid.name.announcer.geofence.receiver.GeoFenceHelper.SILENT_LOCATION_PREF_KEY
import callid.name.announcer.geofence.receiver.GeoFenceHelper.loadPreSavedLocations
import callid.name.announcer.geofence.utils.LocationHelper

import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingEvent

import java.util.Random

class GeoFenceBroadcastReceiver : BroadcastReceiver() {
    /**
     * On API 26 and up a channel must exist before notifications on ChannelId can show; creating
     * it again with the same id does not add a second channel.
     */
    private fun createNotificationChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel(ChannelId, ChannelName, NotificationManager.IMPORTANCE_HIGH)
            channel.description = description
            val notificationManager =
                context.getSystemService(NotificationManager::class.java)
            notificationManager!!.createNotificationChannel(channel)

            // Set sound
            val audioAttributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build()
            channel.setSound(
                Settings.System.DEFAULT_NOTIFICATION_URI,
                audioAttributes
            )
        }
    }

    private fun sendNotification(context: Context, id: String, title: String, body: String) {
        createNotificationChannel(context)
        val activityIntent = Intent(context, MainActivity::class.java)
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
        // leaves MainActivity as the only activity in that task.
        activityIntent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // whose extras are replaced by the newest intent.
        val contentIntent =
            PendingIntent.getActivity(
                context, 0, activityIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
        val builder =
            NotificationCompat.Builder(context, ChannelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setContentText(body)
                .setContentIntent(contentIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
        with(NotificationManagerCompat.from(context)) {
            // A random id posts each notification separately instead of replacing the last one;
            // two equal random ids would replace each other.
            notify(Random().nextInt(), builder.build())
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        Log.e(TAG, "GeoFenceBroadcastReceiver")
        val event = GeofencingEvent.fromIntent(intent)
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // When the event is null the error check is skipped and the transition below is null, so
        // control reaches the OUTSIDE SCOPE branch.
        if (event != null) {
            // An error event returns before any preference is touched, so the previous flags stay
            // as they were.
            if (event.hasError()) {
                val errorMessage = GeofenceStatusCodes
                    .getStatusCodeString(event.errorCode)
                Log.e(TAG, errorMessage)
                return
            }
        }
        // Get the transition type.
        val geofenceTransition = event?.geofenceTransition
        // Geofence enter/exit
        Log.e(TAG, "Transition Type: $geofenceTransition")
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER || geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            // The coordinates stay null when the event or its location is null; every saved place
            // then counts as out of range and both flags are cleared.
            val location = event?.triggeringLocation
            val latitude = location?.latitude
            val longitude = location?.longitude
            val pickedLocations = loadPreSavedLocations(sharedPreferences)
            // The loop variable shadows the triggering location; latitude and longitude were
            // copied out above, so the comparison still uses the event position.
            for (location in pickedLocations) {
                var isInRange = false
                if (latitude != null
                    && longitude != null
                ) {
                    // The last argument is 50, integer 100 / 2, which is half the radius
                    // getGeoFenceRequest registers.
                    isInRange = LocationHelper.isLocationInRange(
                        latitude,
                        longitude,
                        location.geometry.location.lat,
                        location.geometry.location.lng,
                        GEO_FENCE_RADIUS_IN_METERS / 2
                    )
                }
                // Only the modes the user enabled are switched on; if neither mode is set, an
                // in-range match changes nothing but still ends the loop.
                if (isInRange) {
                    if (sharedPreferences.getBoolean(SILENT_LOCATION_PREF_KEY, false)) {
                        sharedPreferences.edit()
                            .putBoolean(GEO_FENCE_ANNOUNCEMENT_PREF_KEY, true).apply()
                    }
                    if (sharedPreferences.getBoolean(BLOCKED_LOCATION_PREF_KEY, false)) {
                        sharedPreferences.edit()
                            .putBoolean(GEO_FENCE_BLOCKING_PREF_KEY, true).apply()
                    }
                    // Returning on the first match means later saved places are not checked and
                    // the clearing below is skipped.
                    return
                }
            }
            // Reached when no saved place matched, for example after leaving every spot or when
            // the saved list is empty, so both flags reset.
            sharedPreferences.edit().putBoolean(GEO_FENCE_BLOCKING_PREF_KEY, false).apply()
            sharedPreferences.edit().putBoolean(GEO_FENCE_ANNOUNCEMENT_PREF_KEY, false).apply()
            Log.i(TAG, "SHOW NOTIFICATION")
        } else {
            Log.i(TAG, "OUTSIDE SCOPE")
        }
    }

    companion object {
        /**
         * The builder must use the same ChannelId as the created channel for the notification to
         * be shown on it.
         */
        private val TAG = GeoFenceBroadcastReceiver::class.java.simpleName
        private const val ChannelId = "geo-fence reminder"
        private const val ChannelName = "Location reminder"
        private const val description = "Notes Location reminder"
    }
}
