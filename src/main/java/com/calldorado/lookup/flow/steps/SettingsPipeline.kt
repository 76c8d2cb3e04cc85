/*
 * Fetches a profile for the request, then turns the config provider's settings into one emitted
 * handler. dispatchResult calls setActive(false) on the settings repository. A Success resets
 * LookupScheduler.counter and emits a ResultLoader or an ActionHandler, chosen by entry size. A
 * Failure emits a ResolveFlow that carries the error. Each emitted handler receives onResult.
 */
package com.calldorado.lookup.flow.steps

import android.content.Context
import com.calldorado.lookup.cache2.ScanRepository
import com.calldorado.lookup.config.ConfigEntry
import com.calldorado.lookup.config.provider.ConfigProvider
import com.calldorado.lookup.config3.LookupController
import com.calldorado.lookup.request.LookupEnvironment
import com.calldorado.lookup.db.ActionHandler
import com.calldorado.lookup.dispatch2.ResultLoader
import com.calldorado.lookup.flow.ResolveFlow
import com.calldorado.lookup.outcome.error.result.Failure
import com.calldorado.lookup.outcome.error.result.Success
import com.calldorado.lookup.request.LookupRequest
import com.calldorado.lookup.request2.BaseRequestHandler
import com.calldorado.lookup.worker.LookupScheduler

class SettingsPipeline(
    val appContext: Context,
    val config: LookupRequest,
    controller: LookupController,
    val onResult: (LookupOutcome?) -> Unit
) : BaseRequestHandler(controller) {
    override suspend fun fetch(env: LookupEnvironment) {
        context.fetchProfile(config.config)
        dispatchResult(context.configProvider, env)
    }

    suspend fun dispatchResult(
        settings: ConfigProvider,
        env: LookupEnvironment
    ) {
        // A null from getSettings throws IllegalStateException, so no handler is emitted and the
        // counter is not reset.
        val repo = settings.getSettings()
            ?: error("Required value was null.")

        when (val result = repo.setActive(false)) {
            is Success -> {
                // The counter is reset only on success; a failure leaves it unchanged.
                LookupScheduler.counter = 0;

                val config = result.value
                // The entry size selects which handler is emitted.
                when (config.size) {
                    0 -> launchWithSettings(env, config, repo)
                    1 -> launchWithSettings(env, config, repo)
                    2 -> launchWithConfig(env, config, repo)
                    else -> launchWithSettings(env, config, repo)
                }
            }

            is Failure -> {
                LookupScheduler.send(env).emit(
                    ResolveFlow(
                        appContext, config, context, result.error, onResult
                    )
                )
            }
        }
    }

    suspend fun launchWithConfig(
        env: LookupEnvironment,
        settings: ConfigEntry,
        repo: ScanRepository
    ) {
        LookupScheduler.send(env).emit(
            ResultLoader(
                appContext, config, settings, context, repo, onResult
            )
        )
    }

    /**
     * ActionHandler takes context before settings, while ResultLoader takes settings before
     * context, so keep the two argument orders distinct.
     */
    suspend fun launchWithSettings(
        env: LookupEnvironment,
        settings: ConfigEntry,
        repo: ScanRepository
    ) {
        LookupScheduler.send(env).emit(
            ActionHandler(
                appContext, config, context, settings, repo, onResult
            )
        )
    }
}
