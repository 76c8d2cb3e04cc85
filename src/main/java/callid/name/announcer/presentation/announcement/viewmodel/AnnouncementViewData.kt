/*
 * Holds what the announcement screen shows about the permission card and the missing permissions;
 * its defaults mean no card and nothing missing. The companion builder turns a domain
 * MissingPermissionsEntity into this form.
 */
package callid.name.announcer.presentation.announcement.viewmodel

import callid.name.announcer.domain.permissions.entities.MissingPermissionsEntity

data class AnnouncementViewData(
    val showInAppPermissionCard: Boolean = false,
    val missingPhonePermissions: List<MissingPermissionViewData> = emptyList(),
    val missingOverlayPermission: String? = null,
    val missingLocationPermissions: List<MissingPermissionViewData> = emptyList()
) {
    companion object {
        /**
         * Keeps the entity's list order and passes the overlay action string through unchanged, so
         * null still means the overlay is allowed.
         */
        fun from(
            showInAppPermissionCard: Boolean,
            permissions: MissingPermissionsEntity
        ): AnnouncementViewData {
            return AnnouncementViewData(
                showInAppPermissionCard,
                permissions.phonePermissions.map { MissingPermissionViewData.toViewData(it) },
                permissions.overlayPermission,
                permissions.locationPermissions.map { MissingPermissionViewData.toViewData(it) }
            )
        }
    }
}
