/*
 * Declares what the permission use cases call: a boolean check for each kind of permission, a
 * summary of missing permissions, and a request by name.
 */
package callid.name.announcer.domain.permissions

import callid.name.announcer.domain.permissions.entities.MissingPermissionsEntity

interface PermissionManager {
    fun isPhoneGranted(): Boolean
    fun isOverlayGranted(): Boolean
    fun isNotificationGranted(): Boolean
    fun isAfterCallEnabled(): Boolean
    fun isLocationGranted(): Boolean
    fun getMissingPermissions(): MissingPermissionsEntity
    fun requestPermissions(permissions: List<String>)
}
