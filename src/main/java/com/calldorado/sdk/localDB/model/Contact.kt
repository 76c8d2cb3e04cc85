/*
 * Holds one contact; an all-default Contact() is empty and not spam.
 */
package com.calldorado.sdk.localDB.model

data class Contact(
    val contactId: Int = 0,
    var name: String = "",
    var number: String = "",
    val formattedNumber: String = "",
    var uri: String = "",
    val isSpam: Boolean = false
)
