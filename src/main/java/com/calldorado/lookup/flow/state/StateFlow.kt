/*
 * Dispatches each incoming lookup event by its runtime type: some are wrapped and emitted on
 * LookupScheduler.controller, and one is answered directly through its own listener. Only process
 * does anything, because fetch and getState have empty bodies. The when has no else branch, so an
 * event of any other type is silently ignored.
 */
package com.calldorado.lookup.flow.state

import com.calldorado.lookup.conversation.flow.FlowHandler
import com.calldorado.lookup.conversation.request.TimedConfig
import com.calldorado.lookup.event.LookupEvent
import com.calldorado.lookup.config.provider.ContextCallbackHolder
import com.calldorado.lookup.config.provider.DefaultCallbackHolder
import com.calldorado.lookup.config.provider.NoOpHandler
import com.calldorado.lookup.crypto.ReportSender
import com.calldorado.lookup.db.ListenerConfig
import com.calldorado.lookup.events.ContextHolder
import com.calldorado.lookup.request3.RequestHandler
import com.calldorado.lookup.result.SuccessResult
import com.calldorado.lookup.session.worker.SessionManager
import com.calldorado.lookup.session.worker.net.CheckHandler
import com.calldorado.lookup.request.LookupEnvironment
import com.calldorado.lookup.worker.LookupScheduler

class StateFlow : RequestHandler {
    /**
     * Empty body, so nothing is prepared here for process.
     */
    override suspend fun fetch(env: LookupEnvironment) {
    }

    override suspend fun process(env: LookupEnvironment, event: LookupEvent) {
        when (event) {
            is ContextHolder -> {
                val context = event.context

                // The inner CheckHandler is built from the same context, and the null last
                // argument means no caller callback travels with this flow.
                LookupScheduler.controller.emit(
                    FlowHandler(
                        context,
                        CheckHandler(
                            context,
                        ),
                        null
                    )
                )
            }
            is ContextCallbackHolder -> {
                val context = event.context

                // Unlike the ContextHolder branch, the event's callback is given both to
                // ReportSender, together with its params, and to FlowHandler itself.
                LookupScheduler.controller.emit(
                    FlowHandler(
                        context,
                        ReportSender(context, event.params, event.callback),
                        event.callback
                    )
                )
            }


            is DefaultCallbackHolder -> {
                // This branch and the NoOpHandler branch differ only in the callback: here the
                // event's own callback is passed, while NoOpHandler passes null; both pass a null
                // config.
                LookupScheduler.controller.emit(SessionManager(config = null, callback = event.callback))
            }
            is NoOpHandler -> {
                LookupScheduler.controller.emit(SessionManager(config = null, callback = null))
            }

            is ListenerConfig -> {
                // Answered in place, with nothing emitted to the controller, so the listener runs
                // before process returns.
                event.listener.invoke(SuccessResult(TimedConfig(null, 6)))
            }
        }
    }

    /**
     * Empty body: this handler exposes no state.
     */
    override fun getState(): Unit {
    }
}
