/*
 * Small helpers used across the app: a location-permission dialog, string-resource readers that
 * render HTML markup into styled text, and a lookup of the current process name. The dialog's
 * confirm action either opens the app's system settings page or asks for permissions.
 */
package callid.name.announcer

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentManager
import callid.name.announcer.locationpermission.BackgroundLocationDialogFragment

// Shows a dialog about the location permission; on confirm it either opens the app's
// settings screen or requests the given permissions
fun showLocationPermissionDialog(source: Activity,
                                 fragmentManager: FragmentManager,
                                 featureName: String,
                                 onCancelClicked: () -> Unit,
                                 openSettings: Boolean,
                                 permissions: Array<String>,
                                 requestCode: Int) {
    BackgroundLocationDialogFragment(featureName, onCancelClicked) {
        // Both branches pass requestCode, so the caller's result handling in onActivityResult or
        // onRequestPermissionsResult has to recognize that same code.
        if (openSettings) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", source.packageName, null)
            intent.data = uri
            source.startActivityForResult(intent, requestCode)
        } else {
            source.requestPermissions(permissions, requestCode)
        }
    }.show(fragmentManager, "LocationDialog")
}

/**
 * Parses the raw string in legacy HTML mode, so markup such as <b> becomes styled spans.
 */
fun Context.getText(@StringRes id: Int): CharSequence {
    return HtmlCompat.fromHtml(
            this.getString(id),
            HtmlCompat.FROM_HTML_MODE_LEGACY
    )
}

fun Context.getTextFromResIds(@StringRes id: Int, vararg args: Int): CharSequence {
    // Each arg is itself a string resource id. For example, two ids are read into two strings,
    // which are substituted in order into the format string of id before HTML parsing.
    val strings = args.map {
        this.getString(it)
    }
    return getFormattedText(id, *strings.toTypedArray())
}

fun Context.getFormattedText(@StringRes id: Int, vararg args: String): CharSequence {
    val text = this.getString(id, *args)
    return HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
}

fun getCurrentProcessName(): String? {
    // From API 28 the public Application.getProcessName is used. Older versions call
    // ActivityThread.currentProcessName by reflection, and any failure there prints the stack
    // trace and yields null.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Application.getProcessName()
    } else {
        try {
            val clazz = Class.forName("android.app.ActivityThread")
            val method = clazz.getDeclaredMethod("currentProcessName")
            method.invoke(null) as String
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
