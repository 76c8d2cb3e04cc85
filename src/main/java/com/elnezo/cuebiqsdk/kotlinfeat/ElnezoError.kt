/*
 * Errors are plain values compared by message and cause. The companion factories give each failure
 * case its fixed message; for example, http(503) reads "Server answered 503".
 */
package com.elnezo.cuebiqsdk.kotlinfeat

/**
 * An error of the SDK, with the message logged or handed to the callbacks.
 */
data class ElnezoError(val message: String, val cause: Throwable? = null) {

    companion object {
        fun accessor(cause: Throwable? = null) = ElnezoError("Unable to access the SDK status", cause)

        fun paramNotChanged(param: String) = ElnezoError("$param not changed, nothing to send")

        fun gaidUnavailable() = ElnezoError("GAID unavailable")

        fun missingMandatoryParam(param: String) = ElnezoError("Missing mandatory param: $param")

        fun missingAppKey() = ElnezoError("Missing app key")

        /**
         * network requires the thrown exception as cause; only it and accessor can carry one.
         */
        fun network(cause: Throwable) = ElnezoError("Network error", cause)

        fun http(code: Int) = ElnezoError("Server answered $code")
    }
}
