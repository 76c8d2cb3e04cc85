/*
 * UI-side copy of one missing permission: its name and whether it is flagged never-ask-again,
 * built field by field from the domain entity.
 */
package callid.name.announcer.presentation.announcement.viewmodel

import callid.name.announcer.domain.permissions.entities.MissingPermissionEntity

data class MissingPermissionViewData(
    val permission: String,
    val neverAskAgain: Boolean,
) {
    companion object {
        fun toViewData(permission: MissingPermissionEntity): MissingPermissionViewData {
            return MissingPermissionViewData(
                permission.permission,
                permission.neverAskAgain
            )
        }
    }
}
