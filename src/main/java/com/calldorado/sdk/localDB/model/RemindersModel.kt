/*
 * Holds a reminder's time and text; status is outside data-class equality.
 */
package com.calldorado.sdk.localDB.model

data class RemindersModel(
    val time: Long = 0L,
    val text: String = ""
) {
    var status : Int = 0
}
