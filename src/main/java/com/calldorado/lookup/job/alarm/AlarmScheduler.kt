/*
 * Runs a suspend action at most once per interval, gated by a job scheduled through JobManager,
 * and can cancel both a broadcast alarm and a pending job. checkAndRun hands off to runIfDue,
 * which checks isExpired on the params' last run time and then calls tryRun. tryRun schedules the
 * job and calls the action only when scheduling succeeds.
 */
package com.calldorado.lookup.job.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import com.calldorado.lookup.common.SendingReceiver
import com.calldorado.lookup.dao.PermissionChecker
import com.calldorado.lookup.dao2.JobManager
import com.calldorado.lookup.dao2.ScheduleParams
import com.calldorado.lookup.services.SettingService

class AlarmScheduler(
    private val context: Context,
    private val intervalMillis: Long,
    private val action: suspend (ScheduleParams) -> Unit
) {

    suspend fun checkAndRun(time: Long, params: ScheduleParams) {
        runIfDue(time, params)
    }

    suspend fun JobManager.tryRun(jobId: Int, time: Long, params: ScheduleParams): Boolean {
        val scheduled = scheduleJob(jobId, time, SettingService::class.java)
        if (!scheduled) return false
        // The action receives a copy stamped with the current time, so a later isExpired check on
        // that copy waits a full intervalMillis.
        action(params.copy(interval = System.currentTimeMillis()))
        return true
    }

    fun cancelAlarm() {
        runCatching {
            val manager =
                context.applicationContext.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
                    ?: return@runCatching
            // From API 31, a PendingIntent must state its mutability, so FLAG_MUTABLE is added
            // there.
            val flag = if (Build.VERSION.SDK_INT >= 31) {
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_MUTABLE
            } else {
                PendingIntent.FLAG_CANCEL_CURRENT
            }
            val pending = PendingIntent.getBroadcast(
                context,
                285,
                PermissionChecker.createExplicitIntent(context, 285.toString(), SendingReceiver::class.java),
                flag
            )
            manager.cancel(pending)
        }
        val manager = JobManager(context)
        JobManager.findPendingJobId(manager)?.let { manager.cancelJob(it) }
    }

    fun isExpired(params: ScheduleParams): Boolean {
        val last = params.interval
        // A null last run counts as exactly one interval ago, so it is always due. For example,
        // with intervalMillis 60000 and a last run 30000 ms ago, 30000 < 60000, so it is not due.
        val timeSince = if (last == null) intervalMillis else (System.currentTimeMillis() - last)
        return timeSince >= intervalMillis
    }

    suspend fun runIfDue(time: Long, params: ScheduleParams): Boolean {
        val jobManager = JobManager(context)
        val jobId = jobManager.pickJobId()
        if (!isExpired(params)) return false
        return jobManager.tryRun(jobId, time, params)
    }
}
