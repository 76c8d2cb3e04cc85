/*
 * Actions the after-call screen can take on a contact entry.
 */
package com.calldorado.sdk.ui.ui.aftercall

enum class ContactAction {
    OPEN_PHONEBOOK,
    EDIT_CONTACT,
    ADD_CONTACT
}
