/*
 * Dispatches a smaller set of lookup events than StateFlow. A ContextCallbackHolder is wrapped in
 * a FlowHandler and emitted on LookupScheduler.controller, while DefaultCallbackHolder and
 * ListenerConfig are answered at once through their own callbacks. Other event types fall through
 * the when unhandled.
 */
package com.calldorado.lookup.flow2

import com.calldorado.lookup.conversation.flow.FlowHandler
import com.calldorado.lookup.conversation.request.TimedConfig
import com.calldorado.lookup.event.LookupEvent
import com.calldorado.lookup.config.provider.ContextCallbackHolder
import com.calldorado.lookup.config.provider.DefaultCallbackHolder
import com.calldorado.lookup.crypto.ReportSender
import com.calldorado.lookup.db.ListenerConfig
import com.calldorado.lookup.request3.RequestHandler
import com.calldorado.lookup.result.SuccessResult
import com.calldorado.lookup.request.LookupEnvironment
import com.calldorado.lookup.worker.LookupScheduler

class LookupFlow : RequestHandler {

    /**
     * Empty body, so nothing is fetched before process.
     */
    override suspend fun fetch(env: LookupEnvironment) {
    }

    override suspend fun process(env: LookupEnvironment, event: LookupEvent) {
        when (event) {
            is ContextCallbackHolder -> {
                val context = event.context

                LookupScheduler.controller.emit(
                    FlowHandler(
                        context,
                        ReportSender(context, event.name, event.callback),
                        event.callback
                    )
                )
            }
            is DefaultCallbackHolder -> {
                // Unlike StateFlow, which emits a SessionManager for this event, the callback is
                // invoked directly here, before process returns.
                event.callback.invoke(SuccessResult(TimedConfig(null, 3)))
            }
            is ListenerConfig -> {
                event.listener.invoke(SuccessResult(TimedConfig(null, 3)))
            }
        }
    }

    override fun getState(): Unit {
    }

}
