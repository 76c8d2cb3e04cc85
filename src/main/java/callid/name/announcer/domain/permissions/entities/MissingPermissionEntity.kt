/*
 * Pairs a missing permission name with its never-ask-again flag.
 */
package callid.name.announcer.domain.permissions.entities

data class MissingPermissionEntity(val permission: String, val neverAskAgain: Boolean)
