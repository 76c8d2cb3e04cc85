package callid.name.announcer.geofence.utils

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import callid.name.announcer.R
import callid.name.announcer.geofence.receiver.GeoFenceHelper
import callid.name.announcer.geofence.ui.SilentLocationsActivity
import callid.name.announcer.locationpermission.LocationDialogView

/**
 * Tells a user who updated the app about silent locations, once: showing it records that the
 * feature is known, so MainActivity does not show it again.
 */
class UpdateDialogInfo : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.transParentPopupDialog)
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        GeoFenceHelper.putShowUpdateDialog(prefs, false)
        GeoFenceHelper.putGeoFenceIncludedBefore(prefs, true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.dialog_location, container, false)
        val dialogView = root.findViewById<LocationDialogView>(R.id.locationDialogView)
        dialogView.title = getString(R.string.update_dialog_title)
        dialogView.description = getString(R.string.update_dialog_description)
        dialogView.negativeButtonText = getString(R.string.update_dialog_close)
        dialogView.onNegativeButtonClicked = { dismiss() }
        dialogView.positiveButtonText = getString(R.string.update_dialog_try)
        dialogView.onPositiveButtonClicked = {
            startActivity(Intent(requireContext(), SilentLocationsActivity::class.java))
            dismiss()
        }
        return root
    }
}
