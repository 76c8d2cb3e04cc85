/*
 * Requests permissions through the manager, but skips the call for an empty list, so no empty
 * request is sent from here.
 */
package callid.name.announcer.domain.permissions.usecases

import callid.name.announcer.domain.permissions.PermissionManager

class RequestPermissionsUseCase constructor(
    private val permissionManager: PermissionManager
) {
    fun request(permissions: List<String>) {
        if (permissions.isNotEmpty()) {
            permissionManager.requestPermissions(permissions)
        }
    }
}
