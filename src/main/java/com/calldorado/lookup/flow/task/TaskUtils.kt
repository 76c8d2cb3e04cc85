/*
 * Suspends coroutines on Play services Tasks: await resumes from a completion listener,
 * awaitWithTimeout bounds that wait with withTimeout, and awaitWithTimeoutOrElse turns the timeout
 * into a callback plus null.
 */
package com.calldorado.lookup.flow.task

import com.calldorado.lookup.cache.executor.ListenerExecutor
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * 负责把 Play 服务的 Task 转成 Kotlin 协程。
 * 屏蔽超时、取消、失败回调这些系统级细节。
 */
object TaskUtils {

    suspend fun <T> awaitWithTimeout(task: Task<T>, timeoutMillis: Long): T {
        // Once timeoutMillis passes, withTimeout cancels the wait and throws
        // TimeoutCancellationException.
        return withTimeout(timeoutMillis) { TaskAwaitLambda(task).invoke() }
    }

    suspend fun <T> awaitWithTimeoutOrElse(
        task: Task<T>,
        timeoutMillis: Long,
        onTimeout: (TimeoutCancellationException) -> Unit,
    ): T? {
        return try {
            awaitWithTimeout(task, timeoutMillis)
        } catch (e: TimeoutCancellationException) {
            // Only the timeout is caught here; task failures and other cancellations still
            // propagate.
            onTimeout(e)
            null
        }
    }

    suspend fun <T> await(task: Task<T>): T {
        // Fast path: task already complete
        if (task.isComplete) {
            // Failure is checked first because reading result on a failed task throws; a cancelled
            // task carries no exception, hence the separate check.
            task.exception?.let { throw it }
            if (task.isCanceled) {
                throw CancellationException("audio_file_name")
            }
            return task.result
        }

        return suspendCancellableCoroutine { cont ->
            task.addOnCompleteListener(ListenerExecutor.instance, TaskContinuationListener(cont))
        }
    }

}
