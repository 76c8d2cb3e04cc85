/*
 * Lists two call outcomes, each with the string form kept in value.
 */
package com.calldorado.sdk.localDB.model

enum class CallType(val value: String) {
    MISSED_CALL("missed_call"),
    NO_ANSWER("no_answer")
}
