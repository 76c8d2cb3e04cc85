/*
 * Starts a lookup by emitting a ResultLoader into LookupScheduler._controller, built from the held
 * context, request, controller and repository plus the given config and result callback.
 */
package com.calldorado.lookup.db

import android.content.Context
import com.calldorado.lookup.request.LookupRequest
import com.calldorado.lookup.cache2.ScanRepository
import com.calldorado.lookup.config.ConfigEntry
import com.calldorado.lookup.config3.LookupController
import com.calldorado.lookup.dispatch2.ResultLoader
import com.calldorado.lookup.request.LookupEnvironment
import com.calldorado.lookup.worker.LookupScheduler

class StartFlowLambda(
    private val context: Context,
    private val settings: LookupRequest,
    private val repository: LookupController,
    private val store: ScanRepository,
) {
    suspend operator fun invoke(env: LookupEnvironment, config: ConfigEntry, onResult: (Any) -> Unit) {
        // The callback is not invoked here but handed to the loader, and this call returns once
        // emit returns.
        LookupScheduler._controller.emit(
            ResultLoader(context, settings, config, repository, store, onResult)
        )
    }
}
