/*
 * Handles distracted-driving calls by delegating to LookupRepository. Handling runs a lookup and
 * maps its result to a SendResult through ConnectionStateMapper. Stopping returns
 * LookupRepository.checkStatus unchanged. The options argument is never read.
 */
package com.calldorado.lookup.settings2

import android.content.Context
import com.calldorado.lookup.DistractedDrivingHandler
import com.calldorado.lookup.DrivingOptions
import com.calldorado.lookup.SendResult
import com.calldorado.lookup.config.provider.impl.BaseSetting
import com.calldorado.lookup.service.sync.LookupRepository
import com.calldorado.lookup.mapping.ConnectionStateMapper

internal object Loader : DistractedDrivingHandler {
    override suspend fun handleDistractedDriving(
        context: Context,
        lookupId: Int,
        items: List<Int>,
        source: String?,
        options: DrivingOptions?
    ): SendResult {
        // the reported value is not used
        val result = LookupRepository
            .lookup(context, lookupId, items, source) { _: Int -> }
        // The cast requires lookup to return a BaseSetting, and any other result type throws
        // ClassCastException here.
        return ConnectionStateMapper
            .toState(result as BaseSetting)
    }

    override suspend fun stopDistractedDriving(context: Context) =
        LookupRepository.checkStatus(context)
}
