/*
 * Runs a pipeline task's collection inside the task's coroutine context and sends a single outcome
 * to the task's callback. The collection lambda receives a fetch plan built from the task's
 * settings, a shared atomic completion counter and a thread-safe result set.
 */
package com.calldorado.lookup.dispatch2

import android.content.Context
import com.calldorado.lookup.dispatch2.fetch.plan.FetchPlan
import com.calldorado.lookup.pipeline.sources.task.PipelineResult
import com.calldorado.lookup.pipeline.PipelineTask
import com.calldorado.lookup.result.Failure
import com.calldorado.lookup.result.FetchOutcome
import com.calldorado.lookup.result.SuccessResult
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.withContext

class MultiSourceFetcher(val context: Context) {
    /**
     * Always true; it is passed into every fetch plan.
     */
    val enabled = true
    suspend fun run(task: PipelineTask) {
        val plan = FetchPlan(task.items, task.windowMs, task.delayMs, task.timeoutMs, enabled, task.retry)
        val completed = AtomicInteger()
        val results = CopyOnWriteArraySet<Any>()
        // An exception thrown anywhere inside the context switch becomes Failure; otherwise the
        // callback gets a fresh PipelineResult wrapped in a success.
        val runResult = runCatching {
            withContext(task.context, CollectFlowLambda(task, this, plan, completed, results))
        }
        val exception = runResult.exceptionOrNull()
        val outcome: FetchOutcome = if (exception != null) Failure(exception) else {
            completed.get()
            SuccessResult(PipelineResult())
        }
        task.callback(outcome)
    }
}
