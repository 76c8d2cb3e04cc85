/*
 * Copies the after-call icon drawable ids under their own resource names, so callers reach them
 * through one object. Each value is an id to resolve, not a loaded image.
 */
package com.calldorado.sdk

import callid.name.announcer.R

/**
 * The after-call screen's status and action icons.
 */
object CalldoradoDrawables {
    val aftercall_ic_add_to_contacts = R.drawable.aftercall_ic_add_to_contacts
    val aftercall_ic_blocked = R.drawable.aftercall_ic_blocked
    val aftercall_ic_edit_contact = R.drawable.aftercall_ic_edit_contact
    val aftercall_ic_incoming = R.drawable.aftercall_ic_incoming
    val aftercall_ic_outgoing = R.drawable.aftercall_ic_outgoing
    /**
     * Missed calls have separate icons for incoming and outgoing calls.
     */
    val aftercall_ic_missed_incoming = R.drawable.aftercall_ic_missed_incoming
    val aftercall_ic_missed_outgoing = R.drawable.aftercall_ic_missed_outgoing
    val aftercall_ic_missing_permission = R.drawable.aftercall_ic_missing_permission
}
