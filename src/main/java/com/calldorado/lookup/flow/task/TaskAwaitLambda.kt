/*
 * Wraps a Task so TaskUtils.await can be called as a suspend lambda, such as inside withTimeout.
 */
package com.calldorado.lookup.flow.task

import com.google.android.gms.tasks.Task

class TaskAwaitLambda<T>(
    private val task: Task<T>,
) {
    suspend operator fun invoke(): T {
        return TaskUtils.await(task)
    }
}
