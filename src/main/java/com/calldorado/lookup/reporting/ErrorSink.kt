package com.calldorado.lookup.reporting

import com.calldorado.lookup.base.ErrorReport

/** Where the crash handler sends its reports. */
interface ErrorSink {
    fun close()

    suspend fun send(errorReport: ErrorReport)
}
