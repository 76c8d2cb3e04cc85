/*
 * Checks whether the GPS provider is on and, when asked, shows a dialog that sends the user to the
 * system location settings.
 */
package callid.name.announcer.geofence.utils

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import callid.name.announcer.R

object GpsHelper {

    fun isGpsEnabled(context: Context): Boolean {
        // Only GPS_PROVIDER is checked, so a device with only network location on still returns
        // false.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * The positive button opens location settings; the negative button just cancels the dialog.
     */
    fun showGpsDialog(context: Context) {
        AlertDialog.Builder(context)
            .setMessage(R.string.gps_dialog_message)
            .setPositiveButton(R.string.gotosettings) { dialogInterface, i ->
                context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            .setNegativeButton(R.string.cancel) { dialog, i ->
                dialog.cancel()
            }
            .create().show()
    }
}
