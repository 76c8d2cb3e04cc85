/*
 * Refreshes the page cache inside a job and then reports the job finished without rescheduling. On
 * any failure, it reports the finish first and then passes the error to the crash handler.
 */
package com.calldorado.lookup.job

import android.app.job.JobParameters
import com.calldorado.lookup.cache.core.CrashHandler
import com.calldorado.lookup.cache5.PageCache

internal class JobFinishLambda(
    private val service: CoroutineJobService,
    private val params: JobParameters?
) {
    suspend fun execute() {
        try {
            PageCache.instance.refresh(true)
        } catch (e: Throwable) {
            service.jobFinished(params, false)
            CrashHandler.instance.handle(e)
            return
        }
        service.jobFinished(params, false)
    }
}
