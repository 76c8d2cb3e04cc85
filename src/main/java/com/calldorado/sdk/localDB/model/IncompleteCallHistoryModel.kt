/*
 * Records missed or unanswered calls from one number; defaults give one missed call timed at
 * construction.
 */
package com.calldorado.sdk.localDB.model

data class IncompleteCallHistoryModel(
        val number: String = "",
        val formattedNumber: String = "",
        var time: Long = System.currentTimeMillis(),
        var numberOfCalls: Int = 1,
        val name: String = "",
        var callType: String = CallType.MISSED_CALL.value
) {
    var status : Int = 0
}
