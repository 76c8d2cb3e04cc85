/*
 * Turns lookup events into work emitted on the scheduler's ConcurrentSender controller and
 * bootstraps a setup handler. process maps each of four event types to a SessionManager or
 * ReportSender emission, or answers a ListenerConfig directly. fetch launches a DebuggerWatchdog,
 * initialises AppContextHolder with the context, then builds and emits the next handler.
 */
package com.calldorado.lookup.conversation.flow

import android.content.Context
import com.calldorado.lookup.config.provider.ContextCallbackHolder
import com.calldorado.lookup.config.provider.DefaultCallbackHolder
import com.calldorado.lookup.config.provider.NoOpHandler
import com.calldorado.lookup.conversation.request.TimedConfig
import com.calldorado.lookup.coroutine.queue.ConcurrentSender
import com.calldorado.lookup.event.LookupEvent
import com.calldorado.lookup.crypto.ReportSender
import com.calldorado.lookup.db.ListenerConfig
import com.calldorado.lookup.request.LookupEnvironment
import com.calldorado.lookup.receiver.AppContextHolder
import com.calldorado.lookup.request3.RequestHandler
import com.calldorado.lookup.result.SuccessResult
import com.calldorado.lookup.session.worker.SessionManager
import com.calldorado.lookup.worker.DebuggerWatchdog
import com.calldorado.lookup.worker.LookupScheduler
import kotlinx.coroutines.coroutineScope

class FlowHandler(val context: Context, val delegate: RequestHandler, val onResult: ((Any?) -> Any?)?) : RequestHandler
{
    override suspend fun process(environment: LookupEnvironment, event: LookupEvent)
    {
        // Events of any other type fall through and do nothing. Each emitting branch needs
        // environment to be a LookupScheduler whose controller is a ConcurrentSender, or the cast
        // throws.
        when(event)
        {
            is NoOpHandler        -> ((environment as LookupScheduler).controller as ConcurrentSender).emit(
                    SessionManager(null, null))
            is ContextCallbackHolder -> ((environment as LookupScheduler).controller as ConcurrentSender).emit(
                    ReportSender(event.context, event.name, event.callback))
            is DefaultCallbackHolder -> ((environment as LookupScheduler).controller as ConcurrentSender).emit(
                    SessionManager(null, event.callback))
            is ListenerConfig -> event.listener(SuccessResult(TimedConfig(null, 4)))
        }
    }
    
    override fun getState() {}
    override suspend fun fetch(environment: LookupEnvironment)
    {
        LookupScheduler.controller.launchBlock(DebuggerWatchdog(null))
        AppContextHolder.instance.init(context)
        // coroutineScope suspends until the setup lambda and its child coroutines finish, so the
        // handler is emitted only after setup completes.
        val handler: RequestHandler = coroutineScope { SetupFlowLambda(ProviderCheckLambda(this@FlowHandler), this@FlowHandler)(this) } as RequestHandler
        ((environment as LookupScheduler).controller as ConcurrentSender).emit(handler)
    }
}
