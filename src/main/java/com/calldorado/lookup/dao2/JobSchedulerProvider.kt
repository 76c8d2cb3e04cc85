/*
 * Feeds JobManager's lazy scheduler from the application context's job scheduler service; a failed
 * cast yields null.
 */
package com.calldorado.lookup.dao2

import android.app.job.JobScheduler
import android.content.Context

internal class JobSchedulerProvider(val manager: JobManager) : () -> JobScheduler? {
    override fun invoke(): JobScheduler? {
        return manager.context.applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler
    }
}
