/*
 * Reports whether notification permission is granted by asking the permission manager; it holds no
 * state, so each call asks again.
 */
package callid.name.announcer.domain.permissions.usecases

import callid.name.announcer.domain.permissions.PermissionManager

class CheckNotificationPermissionUseCase(private val permissionManager: PermissionManager) {
    /**
     * Check notification permission
     */
    fun check(): Boolean {
        return permissionManager.isNotificationGranted()
    }
}
