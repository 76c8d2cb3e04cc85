package callid.name.announcer.domain.permissions.usecases

import callid.name.announcer.domain.permissions.PermissionManager
import callid.name.announcer.domain.permissions.entities.MissingPermissionsEntity

class GetMissingPermissionsUseCase constructor(
    private val permissionManager: PermissionManager
) {
    /**
     * Get missing permissions categorized to phone, overlay and location permissions. See [MissingPermissionEntity]
     * for more information about missing permissions details.
     */
    fun getMissing(): MissingPermissionsEntity {
        // Returns the manager's result unchanged.
        return permissionManager.getMissingPermissions()
    }
}
