/*
 * Sends one event for a state and device report through the repository and acts on the outcome. An
 * error event is passed to the crash handler and returned as is. A batch event is rebuilt with
 * transformed extras, and the repository then counts items and applies settings.
 */
package com.calldorado.lookup.network

import com.calldorado.lookup.report.DeviceReport
import com.calldorado.lookup.cache6.BatchEvent
import com.calldorado.lookup.cache6.ErrorEvent
import com.calldorado.lookup.cache.core.CrashHandler
import com.calldorado.lookup.settings2.BaseValueHolder
import kotlinx.coroutines.CoroutineScope

internal class LookupFlowLambda(
    private val owner: LookupRepository,
    private val state: BaseValueHolder,
    private val report: DeviceReport,
    private val transform: (Any?) -> Set<Any?>,
    private val list: List<Any?>
) {
    suspend operator fun invoke(scope: CoroutineScope): Any? {
        val event = owner.sendEvent(state, report)
        when (event) {
            is ErrorEvent -> {
                CrashHandler.instance.handleFatal(event.error)
                return event
            }
            is BatchEvent -> {
                // Keeps the name, timing and tag fields but replaces the last field with the set
                // derived from report.extras; applyBubbleSettings receives the original event, not
                // this copy.
                val updated = BatchEvent(
                    event.name,
                    event.timestamp,
                    event.endTime,
                    event.tag,
                    event.durationMs,
                    transform(report.extras)
                )
                // These repository calls run only for batch outcomes, after the copy is built and
                // before it is returned.
                owner.countItems(list)
                owner.applyBubbleSettings(event)
                return updated
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
