/*
 * Holds the preference keys and helpers used by the geofence feature: registering and removing
 * Play Services geofences, saving the chosen places as JSON, turning coordinates into readable
 * text, and ending an incoming call. Geofences are registered with one cached broadcast
 * PendingIntent aimed at GeoFenceBroadcastReceiver, whose handling reads the places saved here and
 * switches the blocking and announcement flags. blockAllCallsMode checks permissions and ringing
 * state, then picks a reflection-based way to end the call by API level. The only mutable state is
 * the cached PendingIntent; everything else works through the SharedPreferences and Context passed
 * in.
 */
package callid.name.announcer.geofence.receiver

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import android.util.Log

import callid.name.announcer.geofence.model.findPlace.Candidate
import callid.name.announcer.geofence.utils.PermissionHelper

import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.util.Locale

object GeoFenceHelper {
    private val TAG = GeoFenceHelper::class.java.simpleName
    /**
     * Created on the first getGeoFencePendingIntent call and reused for the life of the process,
     * so every registered fence delivers to the same broadcast.
     */
    private var mGeoFencePendingIntent: PendingIntent? = null
    const val GEO_FENCE_BLOCKING_PREF_KEY = "GEO_FENCE_BLOCKING_PREF_KEY"
    const val GEO_FENCE_ANNOUNCEMENT_PREF_KEY = "GEO_FENCE_ANNOUNCEMENT_PREF_KEY"
    private const val LOCATION_PREF_KEY = "PICKED_LOCATIONS_PREF_KEY"
    const val GEO_FENCE_INCLUDED_BEFORE = "GEO_FENCE_INCLUDED_BEFORE"
    const val USER_UPDATE_DIALOG = "USER_UPDATE_DIALOG"
    /**
     * Used in metres as the registered fence radius; the broadcast receiver passes half of it, 50,
     * to its range check.
     */
    const val GEO_FENCE_RADIUS_IN_METERS = 100
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000, which fits in Int before toLong; fences registered with it
     * expire after that many milliseconds.
     */
    const val GEO_FENCE_DWELL_EXPIRE = (1000 * 60 * 60 * 24).toLong() // 24 hour
    const val BLOCKED_LOCATION_PREF_KEY = "MODE_BLOCKED_LOCATION_PREF_KEY"
    const val SILENT_LOCATION_PREF_KEY = "MODE_SILENT_LOCATION_PREF_KEY"

    /**
     * Fetches the hidden getITelephony accessor and then calls endCall on the object it returns,
     * both by reflection; any failure, such as a missing method or a security exception, is
     * printed and swallowed so the caller continues.
     */
    private fun breakCallNougatAndLower(context: Context) {
        Log.d(TAG, "Trying to break call for Nougat and lower with TelephonyManager.")
        val telephonyManager = context
            .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        try {
            val getTelephony = telephonyManager.javaClass.getDeclaredMethod("getITelephony")
            getTelephony.isAccessible = true
            val telephonyInterface = getTelephony.invoke(telephonyManager)
            val makeCall =
                telephonyInterface.javaClass.getDeclaredMethod("endCall")
            makeCall.invoke(telephonyInterface)
            Log.d(TAG, "Invoked 'endCall' on TelephonyService.")
        } catch (e: Exception) {
            Log.e(TAG, "Could not end call. Check stdout for more info.")
            e.printStackTrace()
        }
    }

    @SuppressLint("NewApi")
    private fun breakCallPieAndHigher(context: Context) {
        Log.d(TAG, "Trying to break call for Pie and higher with TELECOM Manager.")
        val telecomManager = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
        try {
            // getMethod finds only public methods, here endCall on TelecomManager; errors are
            // caught and printed in the same way as on the older path.
            val endCall = telecomManager.javaClass.getMethod("endCall")
            endCall.invoke(telecomManager)
            Log.d(TAG, "Invoked 'endCall' on TelecomManager.")
        } catch (e: java.lang.Exception) {
            Log.e(TAG, "Could not end call. Check stdout for more info.")
            e.printStackTrace()
        }
    }

    /**
     * Only the first call builds the PendingIntent; later calls ignore their new Intent and
     * context and return the cached one. FLAG_MUTABLE lets Play Services add the event extras that
     * GeofencingEvent.fromIntent reads.
     */
    private fun getGeoFencePendingIntent(context: Context): PendingIntent {
        val geoFenceBroadcast = Intent(context, GeoFenceBroadcastReceiver::class.java)
        if (mGeoFencePendingIntent == null) {
            mGeoFencePendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                geoFenceBroadcast,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
        }
        return mGeoFencePendingIntent!!
    }

    /**
     * Builds one circular fence of 100 metres around the point that reports both enter and exit
     * and expires after 24 hours.
     */
    private fun getGeoFenceRequest(requestId: String, latitude: Double, longitude: Double): GeofencingRequest {
        val geofence = Geofence.Builder()
            .setRequestId(requestId)
            .setCircularRegion(
                latitude,
                longitude,
                GEO_FENCE_RADIUS_IN_METERS.toFloat()
            )
            .setExpirationDuration(GEO_FENCE_DWELL_EXPIRE)
            .setTransitionTypes(
                Geofence.GEOFENCE_TRANSITION_ENTER
                    or Geofence.GEOFENCE_TRANSITION_EXIT
            )
            .build()
        val builder = GeofencingRequest.Builder()
        // INITIAL_TRIGGER_ENTER sends an enter event at once if the device is already inside when
        // the fence is added, so the flags can switch on without any movement.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
        builder.addGeofence(geofence)
        return builder.build()
    }

    /**
     * Does nothing unless both READ_PHONE_STATE and CALL_PHONE are granted.
     */
    fun blockAllCallsMode(context: Context, intent: Intent) {
        if (PermissionHelper.hasPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            )
            && PermissionHelper.hasPermission(
                context,
                Manifest.permission.CALL_PHONE
            )
        ) {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // True for any state other than ringing, so the method goes on only while a call is
            // ringing.
            val ringingState = TelephonyManager.CALL_STATE_RINGING != telephonyManager.callState
            if (ringingState) {
                return
            }
            // The number is read only for logging; neither end-call path uses it.
            val member = intent.getStringExtra("incoming_number")
            Log.d(TAG, "Incoming number: $member")
            // API 28 is Pie: from there TelecomManager is used, and below it the telephony
            // reflection path.
            if (Build.VERSION.SDK_INT >= 28) {
                breakCallPieAndHigher(context)
            } else {
                breakCallNougatAndLower(context)
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun createGeoFence(context: Context, location: Candidate) {
        val geofencingClient = LocationServices.getGeofencingClient(context)
        geofencingClient.addGeofences(
            getGeoFenceRequest(
                location.id!!,
                location.geometry.location.lat,
                location.geometry.location.lng
            ),
            getGeoFencePendingIntent(context)
        )
            .addOnSuccessListener { Log.d(TAG, " created successfully! ") }
            .addOnFailureListener { Log.d(TAG, " creation failed! ") }
    }

    /**
     * Asks for at most one result and joins the parts that are present with spaces; if geocoding
     * throws IOException or finds nothing, the text falls back to the coordinates, e.g. 1.5 and
     * 2.25 give "1.5 2.25".
     */
    fun getAddress(context: Context, latitude: Double, longitude: Double): String {
        val geocoder = Geocoder(context, Locale.getDefault())
        var result: List<Address>? = null
        try {
            result = geocoder.getFromLocation(latitude, longitude, 1)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        var addressText = ""
        if (result != null && result.isNotEmpty()) {
            // The first part assigns rather than appends, which is the same here because the text
            // starts empty; when adminArea is missing the text keeps a trailing space.
            if (result[0].subThoroughfare != null) addressText = result[0].subThoroughfare + " "
            if (result[0].thoroughfare != null) addressText += result[0].thoroughfare + " "
            if (result[0].locality != null) addressText += result[0].locality + " "
            if (result[0].postalCode != null) addressText += result[0].postalCode + " "
            if (result[0].subAdminArea != null) addressText += result[0].subAdminArea + " "
            if (result[0].adminArea != null) addressText += result[0].adminArea
        }
        if (addressText.isEmpty()) {
            addressText = "$latitude $longitude"
        }
        Log.d("GeoCoderHelper", " address: $addressText")
        return addressText
    }

    fun isGeoFenceIncludedBefore(mSharedPreferences: SharedPreferences): Boolean {
        return mSharedPreferences.getBoolean(GEO_FENCE_INCLUDED_BEFORE, false)
    }

    /**
     * A missing key yields "[]" and so an empty list; the JSON is whatever updatePreSavedLocations
     * last wrote with the same key and type.
     */
    fun loadPreSavedLocations(mSharedPreferences: SharedPreferences): ArrayList<Candidate> {
        val type = object : TypeToken<ArrayList<Candidate>>() {}.type
        return Gson().fromJson(mSharedPreferences.getString(LOCATION_PREF_KEY, "[]"), type)
    }


    fun putGeoFenceIncludedBefore(
        mSharedPreferences: SharedPreferences,
        geoFenceIncludedBefore: Boolean
    ) {
        mSharedPreferences
            .edit()
            .putBoolean(GEO_FENCE_INCLUDED_BEFORE, geoFenceIncludedBefore)
            .apply()
    }

    /**
     * Stores the given flag under USER_UPDATE_DIALOG, which shouldShowUpdateDialog reads back with
     * a default of false.
     */
    fun putShowUpdateDialog(
        mSharedPreferences: SharedPreferences,
        geoFenceIncludedBefore: Boolean
    ) {
        mSharedPreferences
            .edit()
            .putBoolean(USER_UPDATE_DIALOG, geoFenceIncludedBefore)
            .apply()
    }

    /**
     * A null id becomes an empty list through listOfNotNull; the returned task is not observed, so
     * any failure goes unreported.
     */
    fun removeGeoFence(context: Context, locationId: String?) {
        val geofencingClient = LocationServices.getGeofencingClient(
            context
        )
        geofencingClient.removeGeofences(listOfNotNull(locationId))
    }

    fun shouldShowUpdateDialog(
        mSharedPreferences: SharedPreferences
    ): Boolean {
        return mSharedPreferences.getBoolean(USER_UPDATE_DIALOG, false)
    }

    /**
     * Replaces the whole saved list; apply writes to disk in the background, but readers of these
     * preferences in this process see the new value at once.
     */
    fun updatePreSavedLocations(
        mSharedPreferences: SharedPreferences,
        mItems: ArrayList<Candidate>
    ) {
        val type = object : TypeToken<ArrayList<Candidate>>() {}.type
        val itemsString = Gson().toJson(mItems, type)
        mSharedPreferences.edit().putString(LOCATION_PREF_KEY, itemsString).apply()
    }
}
