/*
 * Reports whether after-call is enabled, as the permission manager says, on each call.
 */
package callid.name.announcer.domain.permissions.usecases

import callid.name.announcer.domain.permissions.PermissionManager

class IsAfterCallEnabledUseCase constructor(
    private val permissionManager: PermissionManager
) {
    fun check(): Boolean {
        return permissionManager.isAfterCallEnabled()
    }
}
