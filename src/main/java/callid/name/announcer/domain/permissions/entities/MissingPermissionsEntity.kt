/*
 * Groups missing phone, overlay and location permissions; each defaults to empty or null.
 */
package callid.name.announcer.domain.permissions.entities

data class MissingPermissionsEntity(
    val phonePermissions: List<MissingPermissionEntity> = emptyList(),
    val overlayPermission: String? = null,
    val locationPermissions: List<MissingPermissionEntity> = emptyList()
)
