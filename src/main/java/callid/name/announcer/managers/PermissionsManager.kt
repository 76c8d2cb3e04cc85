/*
 * Decides which of the app's runtime and overlay permissions count as usable and lists the missing
 * ones. It combines live checks through ContextCompat and Settings with a saved string set of
 * permissions recorded as never-ask-again. requestPermissions writes to that set. The Blocked
 * helpers and isNeverAskAgain read the set again on every call. As a result, isLocationGranted and
 * isNotificationGranted treat a recorded permission as settled even while it is still denied.
 * getMissingPermissions gathers the phone, overlay and location gaps into one
 * MissingPermissionsEntity, and each missing runtime permission carries its never-ask flag.
 */
package callid.name.announcer.managers

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.core.content.ContextCompat
import callid.name.announcer.domain.permissions.PermissionManager
import callid.name.announcer.domain.permissions.entities.MissingPermissionEntity
import callid.name.announcer.domain.permissions.entities.MissingPermissionsEntity
import callid.name.announcer.domain.preferences.PreferenceKey
import callid.name.announcer.domain.preferences.PreferencesRepository

class PermissionsManager(
    private val context: Context,
    private val preferencesRepository: PreferencesRepository
) : PermissionManager {
    /**
     * True when at least one of fine or coarse location is held or recorded as never-ask-again;
     * for example, coarse held and fine denied still gives true.
     */
    override fun isLocationGranted(): Boolean {
        return isCoarseLocationBlocked() || isFineLocationBlocked()
    }

    /**
     * Checks only READ_CONTACTS; READ_PHONE_STATE plays no part here.
     */
    override fun isPhoneGranted(): Boolean {
        return hasContactsPermission()
    }

    override fun isOverlayGranted(): Boolean {
        return Settings.canDrawOverlays(context)
    }

    /**
     * Built only from the contacts and phone-state checks: both must be held or recorded as
     * never-ask-again for this to be true.
     */
    override fun isNotificationGranted(): Boolean {
        return isContactsBlocked() && isPhoneStateBlocked()
    }
    /**
     * Needs all three checks together, so a denied overlay alone makes this false.
     */
    override fun isAfterCallEnabled(): Boolean {
        return isNotificationGranted() && isOverlayGranted() && isLocationGranted()
    }

    /**
     * Arguments are passed by position as phone list, overlay action, location list; the two lists
     * share a type, so swapping them would still compile.
     */
    override fun getMissingPermissions(): MissingPermissionsEntity {
        return MissingPermissionsEntity(
            collectMissingPhonePermissions(), getOverlaySettingsAction(), collectMissingLocationPermissions()
        )
    }

    // Remembers the given permissions as ones that must not be asked for again.
    override fun requestPermissions(permissions: List<String>) {
        // Android permission names are turned into preference key values before they are stored,
        // and names with no mapping are stored as given; the spread passes them as varargs.
        preferencesRepository.addToStringSet(
            PreferenceKey.NeverAskPermissionsAgain,
            *permissions.toPreferenceNames().toTypedArray()
        )
    }

    /**
     * Each Blocked helper reads the stored set again on every call and counts a permission as
     * settled when it is either granted now or recorded as never-ask-again.
     */
    private fun isCoarseLocationBlocked(): Boolean {
        val neverAskPermissionsAgain =
            preferencesRepository.getStringSet(PreferenceKey.NeverAskPermissionsAgain)
        return hasCoarseLocationPermission() || neverAskPermissionsAgain.contains(PreferenceKey.CoarseLocationPermission.value)
    }

    private fun isContactsBlocked(): Boolean {
        val neverAskPermissionsAgain =
            preferencesRepository.getStringSet(PreferenceKey.NeverAskPermissionsAgain)
        // Goes through isPhoneGranted, which is the same READ_CONTACTS check.
        return isPhoneGranted() || neverAskPermissionsAgain.contains(
            PreferenceKey.ReadContactsPermission.value
        )
    }

    private fun isPhoneStateBlocked(): Boolean {
        val neverAskPermissionsAgain =
            preferencesRepository.getStringSet(PreferenceKey.NeverAskPermissionsAgain)
        return hasPhoneStatePermission() || neverAskPermissionsAgain.contains(PreferenceKey.ReadPhoneStatePermission.value)
    }

    private fun isFineLocationBlocked(): Boolean {
        val neverAskPermissionsAgain =
            preferencesRepository.getStringSet(PreferenceKey.NeverAskPermissionsAgain)
        return hasFineLocationPermission() || neverAskPermissionsAgain.contains(PreferenceKey.FineLocationPermission.value)
    }

    /**
     * The has checks ask the system for the current grant state, so their result can change
     * between calls if the user edits permissions in settings.
     */
    private fun hasContactsPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun hasFineLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun hasCoarseLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun hasPhoneStatePermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_PHONE_STATE
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Unlike the Blocked helpers, this ignores the grant state and only reports whether the key's
     * value is in the stored set.
     */
    private fun isNeverAskAgain(preferenceKey: PreferenceKey): Boolean {
        val neverAskPermissionsAgain =
            preferencesRepository.getStringSet(PreferenceKey.NeverAskPermissionsAgain)
        return neverAskPermissionsAgain.contains(preferenceKey.value)
    }

    /**
     * Contacts is added first, then phone state, and the list is empty when both are held; for
     * example, with only READ_PHONE_STATE denied and recorded, the list has one entry whose
     * never-ask flag is true.
     */
    private fun collectMissingPhonePermissions(): ArrayList<MissingPermissionEntity> {
        return ArrayList<MissingPermissionEntity>().apply {
            if (!isPhoneGranted()) {
                add(
                    MissingPermissionEntity(
                        Manifest.permission.READ_CONTACTS,
                        isNeverAskAgain(PreferenceKey.ReadContactsPermission)
                    )
                )
            }
            if (!hasPhoneStatePermission()) {
                add(
                    MissingPermissionEntity(
                        Manifest.permission.READ_PHONE_STATE,
                        isNeverAskAgain(PreferenceKey.ReadPhoneStatePermission)
                    )
                )
            }
        }
    }

    /**
     * Returns the system settings action for the overlay screen when drawing over other apps is
     * not allowed, and null otherwise, so callers can read null as nothing to ask for.
     */
    private fun getOverlaySettingsAction(): String? {
        return if (!isOverlayGranted())
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION
        else null
    }

    /**
     * Fine is checked before coarse, and each denied one is listed on its own, so a user with
     * coarse but not fine gets a one-entry list even though isLocationGranted is true.
     */
    private fun collectMissingLocationPermissions(): ArrayList<MissingPermissionEntity> {
        return ArrayList<MissingPermissionEntity>().apply {
            if (!hasFineLocationPermission()) {
                add(
                    MissingPermissionEntity(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        isNeverAskAgain(PreferenceKey.FineLocationPermission)
                    )
                )
            }
            if (!hasCoarseLocationPermission()) {
                add(
                    MissingPermissionEntity(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        isNeverAskAgain(PreferenceKey.CoarseLocationPermission)
                    )
                )
            }
        }
    }

    /**
     * Maps only the four permissions this class checks; any other string passes through unchanged,
     * so the stored set can also hold raw permission names.
     */
    private fun List<String>.toPreferenceNames(): List<String> {
        return this.map {
            when (it) {
                Manifest.permission.READ_PHONE_STATE -> PreferenceKey.ReadPhoneStatePermission.value
                Manifest.permission.ACCESS_FINE_LOCATION -> PreferenceKey.FineLocationPermission.value
                Manifest.permission.ACCESS_COARSE_LOCATION -> PreferenceKey.CoarseLocationPermission.value
                Manifest.permission.READ_CONTACTS -> PreferenceKey.ReadContactsPermission.value
                else -> it
            }
        }
    }
}
