/*
 * Holds a blocked number's prefix, number and contact name; status sits outside data-class
 * equality and copy.
 */
package com.calldorado.sdk.localDB.model

data class BlockedNumberModel(
        val blockPrefix: String?,
        val blockPhoneNumber: String?,
        val contactName: String?
) {
    var status: Int = 0

    /**
     * Joins the three fields with semicolons; null fields print as the text null.
     */
    override fun toString(): String {
        return try {
            "$blockPrefix;$blockPhoneNumber;$contactName"
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
