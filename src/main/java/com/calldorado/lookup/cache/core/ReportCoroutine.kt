package com.calldorado.lookup.cache.core

import com.calldorado.lookup.base.ErrorReport
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Sends one report to the crash handler's current sink. */
class ReportCoroutine(private val errorReport: ErrorReport, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CrashHandler.sink.send(errorReport)
    }
}
