/*
 * Tracks the latest call's state; reset clears the outcome fields but keeps callId, callStarted,
 * isIncoming and isSearching.
 */
package com.calldorado.sdk.localDB.model

data class LastCallModel(
    var callId: String = "0",
    var callStarted: Long = System.currentTimeMillis(),
    var duration: Long = 0L,
    var isIncoming: Boolean = false,
    var isSearching: Boolean = true,
    var isCompletedCall : Boolean = false,
    var callEnded: Long = 0,
    var isRinging: Boolean = true,
    var contact: Contact = Contact()
) {
    /**
     * Changes this instance in place and returns it, so calls can be chained; isRinging goes back
     * to true.
     */
    fun reset() : LastCallModel {
        try {
            this.duration = 0L
            this.isCompletedCall = false
            this.isRinging = true
            this.callEnded = 0L
            this.contact = Contact()
        } catch (e : Exception) {
            e.printStackTrace()
        }
        return this
    }
}
