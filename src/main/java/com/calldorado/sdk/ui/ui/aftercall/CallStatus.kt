/*
 * Call states the after-call screen distinguishes, including spam and searching.
 */
package com.calldorado.sdk.ui.ui.aftercall

enum class CallStatus {
    SPAM,
    SEARCHING,
    INCOMING,
    OUTGOING
}
