/*
 * Returns the manager's phone-permission answer directly and keeps no result between calls.
 */
package callid.name.announcer.domain.permissions.usecases

import callid.name.announcer.domain.permissions.PermissionManager

class CheckPhonePermissionUseCase constructor(
    private val permissionManager: PermissionManager
) {
    fun check(): Boolean {
        return permissionManager.isPhoneGranted()
    }
}
