/*
 * Runs a lookup step over a LookupController built from the given context. fetch prepares the
 * controller's session, wraps that session in an EmojiCacheRepository, and passes the repository
 * and its emoji() flag to the inherited execute. process first applies the base handling. It then
 * forwards ReportSender events to the scheduler's shared controller as a CallbackWorker, and
 * answers ContextCallbackHolder events directly with a success.
 */
package com.calldorado.lookup.session.worker.net

import android.content.Context
import com.calldorado.lookup.callback.CallbackWorker
import com.calldorado.lookup.config.provider.ContextCallbackHolder
import com.calldorado.lookup.config3.LookupController
import com.calldorado.lookup.event.LookupEvent
import com.calldorado.lookup.crypto.ReportSender
import com.calldorado.lookup.db.EmojiDataSource
import com.calldorado.lookup.db.ListenerConfig
import com.calldorado.lookup.dispatch2.FlowExecutor
import com.calldorado.lookup.emoji.EmojiCacheRepository
import com.calldorado.lookup.request.LookupEnvironment
import com.calldorado.lookup.result.SuccessResult
import com.calldorado.lookup.state.key.flag.FlagValue
import com.calldorado.lookup.worker.LookupScheduler

class CheckHandler(context: Context) : FlowExecutor(LookupController(context), context, null) {
    override suspend fun process(env: LookupEnvironment, event: LookupEvent) {
        super.process(env, event)
        // Other event types get only the base handling, because this when has no else branch.
        when (event) {
            is ReportSender -> {
                // The environment must be the scheduler; its shared controller takes the worker
                env as LookupScheduler
                LookupScheduler.controller.emit(
                    CallbackWorker(
                        event.number,
                        event.callback,
                        event.payload
                    )
                )
            }

            is ContextCallbackHolder -> {
                event.callback(SuccessResult(ListenerConfig(null, 4)))
            }
        }
    }

    override suspend fun fetch(env: LookupEnvironment) {
        // The session is prepared first, and the repository below is built from controller.session
        // afterwards.
        controller.prepareSession(FlagValue(true))
        sendResult(env, EmojiCacheRepository(controller.session))
    }

    suspend fun sendResult(env: LookupEnvironment, source: EmojiDataSource) {
        // The cast throws ClassCastException for any other EmojiDataSource, so callers must pass
        // an EmojiCacheRepository.
        val flag = (source as EmojiCacheRepository).emoji()
        execute(source, env, flag, null)
    }
}
