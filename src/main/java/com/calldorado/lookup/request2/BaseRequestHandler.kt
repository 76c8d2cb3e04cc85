/*
 * Base lookup handler that keeps the controller and reacts to two event kinds by emitting a
 * SessionManager through the environment's scheduler controller. Subclasses call super.process to
 * keep this behaviour.
 */
package com.calldorado.lookup.request2

import com.calldorado.lookup.config.provider.DefaultCallbackHolder
import com.calldorado.lookup.config.provider.NoOpHandler
import com.calldorado.lookup.config3.LookupController
import com.calldorado.lookup.worker.LookupScheduler
import com.calldorado.lookup.event.LookupEvent
import com.calldorado.lookup.emoji.EmojiCacheRepository
import com.calldorado.lookup.request.LookupEnvironment
import com.calldorado.lookup.request3.RequestHandler
import com.calldorado.lookup.session.worker.SessionManager

abstract class BaseRequestHandler(
    val context: LookupController
) : RequestHandler<Unit> {

    /**
     * The handler keeps no state of its own, so this is always Unit.
     */
    final override val state: Unit
        get() = Unit

    override suspend fun process(environment: LookupEnvironment, event: LookupEvent) {
        handleRequest(environment, event)
    }

    // Emits a session update through the environment's scheduler for the supported events
    private suspend fun handleRequest(environment: LookupEnvironment, event: LookupEvent) {
        // For both handled events the environment is cast to LookupScheduler and throws if it is
        // anything else.
        when (event) {
            is NoOpHandler -> (environment as LookupScheduler).controller().emit(SessionManager(context, null))
            is DefaultCallbackHolder -> {
                // The emoji flag is set on the session before the callback-carrying session
                // manager is emitted.
                EmojiCacheRepository(context.session).updateFlag(true)
                (environment as LookupScheduler).controller().emit(SessionManager(context, event.callback))
            }
            else -> Unit
        }
    }
}
