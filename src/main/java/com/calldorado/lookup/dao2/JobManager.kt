/*
 * Wraps the platform job scheduler to find, reuse, cancel and schedule one persisted periodic job
 * tagged by a marker extra. The scheduler is fetched lazily through JobSchedulerProvider on first
 * use, and every method that touches it asserts non-null, so a missing service throws. pickJobId
 * reuses the tagged job's id when one is pending, else draws a random id unused by pending jobs;
 * that id then feeds scheduleJob or cancelJob.
 */
package com.calldorado.lookup.dao2

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import kotlin.random.Random
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.yield

class JobManager(val context: Context) {
    val schedulerLazy = lazy(JobSchedulerProvider(this))

    val scheduler: JobScheduler?
        get() = schedulerLazy.value

    fun currentSettingJobId(): Int? = findSettingJobId(scheduler!!.allPendingJobs)

    fun findSettingJobId(jobs: List<JobInfo>): Int? {
        return jobs.firstOrNull { job ->
            val extras = job.extras
            // Any non-null string under this key marks the setting job, the same key scheduleJob
            // writes; the first match wins.
            extras.getString("com.calldorado.lookup.services.SettingService", null) != null
        }?.id
    }

    // Picks a random job id that is not in reservedIds.
    suspend fun scheduleRandomId(reservedIds: List<Int>): Int {
        // Both ends are included, so 0 and Int.MAX_VALUE can be drawn.
        val range = IntRange(0, Int.MAX_VALUE)
        val firstId = range.random(Random.Default)
        // Fast path: with no reserved ids, or a first draw outside them, the loop is skipped.
        if (reservedIds.isEmpty() || !reservedIds.contains(firstId)) return firstId
        val deferred = CompletableDeferred<Int>()
        coroutineScope {
            while (isActive) {
                val candidate = range.random(Random.Default)
                if (!reservedIds.contains(candidate)) {
                    deferred.complete(candidate)
                    break
                }
                // Suspends between draws and throws if the caller is cancelled, so the loop cannot
                // spin past cancellation.
                yield()
            }
        }
        return deferred.await()
    }

    suspend fun pickJobId(): Int {
        val scheduledJobs = scheduler!!.allPendingJobs
        // Reusing the pending setting job's id means a later schedule replaces that job rather
        // than adding a second one.
        return findSettingJobId(scheduledJobs) ?: scheduleRandomId(scheduledJobs.map { it.id })
    }

    fun cancelJob(jobId: Int) {
        scheduler!!.cancel(jobId)
    }

    /**
     * True only on RESULT_SUCCESS; the job survives reboots and repeats every intervalMillis.
     */
    fun scheduleJob(jobId: Int, intervalMillis: Long, receiver: Class<*>) = scheduler!!.schedule(
        JobInfo.Builder(jobId, ComponentName(context.applicationContext, receiver)).setExtras(
            PersistableBundle().apply {
                putString(
                    "com.calldorado.lookup.services.SettingService",
                    "com.calldorado.lookup.services.SettingService"
                )
            }).setPersisted(true).setPeriodic(intervalMillis).build()
    ) == JobScheduler.RESULT_SUCCESS
}
