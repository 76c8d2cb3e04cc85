/*
 * Holds a whitelist entry's prefix, number, profile and name; status stays outside equality.
 */
package com.calldorado.sdk.localDB.model

data class BlockingWhitelistModel(
        val blockPrefix: String?,
        val blockPhoneNumber: String?,
        val blockProfile: Int?,
        val contactName: String?
) {
    var status : Int = 0
}
