/*
 * Sends a missing-permission request to one of three caller-supplied callbacks. Phone permissions
 * come first, then the overlay permission, then location permissions, and only one group is
 * handled per call. The caller has to call it again to reach a later group once an earlier one is
 * empty.
 */
package callid.name.announcer.presentation.base.extensions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import callid.name.announcer.presentation.announcement.viewmodel.MissingPermissionViewData

/**
 * Intent for this package's details screen in system settings; NEW_TASK lets it start from a
 * non-activity context.
 */
private fun createAppSettingsIntent(context: Context): Intent {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    val uri = Uri.fromParts("package", context.packageName, null)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.data = uri
    return intent
}

// Permissions that can no longer be requested at runtime are sent to the app's settings screen.
fun handlePermissionRequest(
    context: Context,
    callbackRequestMultiplePermissions: (Array<String>) -> Unit,
    callbackStartActivityForResult: (Intent) -> Unit,
    callbackOpenSettings: (Intent) -> Unit,
    phonePermissions: List<MissingPermissionViewData>,
    overlayPermission: String?,
    locationPermissions: List<MissingPermissionViewData>
) {
    when {
        phonePermissions.isNotEmpty() -> {
            // A single never-ask-again entry sends the whole group to settings, because the
            // runtime dialog would not appear for that permission.
            if (phonePermissions.any { it.neverAskAgain }) {
                callbackOpenSettings(createAppSettingsIntent(context))
            } else {
                callbackRequestMultiplePermissions(phonePermissions.map { it.permission }.toTypedArray())
            }
        }
        // Only whether the value is non-null matters here; the overlay screen opens for this
        // package whatever the string holds.
        overlayPermission != null -> {
            val intent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.packageName)
            )
            callbackStartActivityForResult(intent)
        }
        locationPermissions.isNotEmpty() -> {
            if (locationPermissions.any { it.neverAskAgain }) {
                callbackOpenSettings(createAppSettingsIntent(context))
            } else {
                callbackRequestMultiplePermissions(locationPermissions.map { it.permission }.toTypedArray())
            }
        }
        else -> {}
    }
}
