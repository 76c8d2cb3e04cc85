/*
 * Factory functions that build the default server-update objects, plus the callbacks and the
 * status modifier those updates use. The GAID and location-status updaters share
 * currentContextual's status accessor, each with its own async client. UpdateServerInit groups the
 * three standard updaters. The callbacks only log outcomes through the internal logger.
 */
package com.elnezo.cuebiqsdk.usecase.init.syncwithserver

import com.elnezo.cuebiqsdk.api.concrete.async.AsyncLocationStatusClient
import com.elnezo.cuebiqsdk.api.concrete.async.AsyncTrackingGAIDClient
import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.currentContextual
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.SDKStatus
import com.elnezo.cuebiqsdk.models.consent.SynchronizedGAID
import com.elnezo.cuebiqsdk.usecase.regulation.RegulationConsentServerUpdate

/**
 * Every call creates a new updater and a new client, so shared use depends on the standard
 * instance that holds the result.
 */
internal fun standardGAIDServerUpdate() =
    GAIDServerUpdate(currentContextual.sdkStatusAccessor, AsyncTrackingGAIDClient())

internal fun standardLocationStatusServerUpdate() =
    LocationStatusServerUpdate(currentContextual.sdkStatusAccessor, AsyncLocationStatusClient())

/**
 * Arguments go in the order regulation consent, location status, GAID, using each class's standard
 * instance.
 */
internal fun standardUpdateServerInit() =
    UpdateServerInit(
        RegulationConsentServerUpdate.standard,
        LocationStatusServerUpdate.standard,
        GAIDServerUpdate.standard
    )

/** Marks the GAID as sent. */
internal fun gaidModifier(): (SDKStatus) -> SDKStatus = { status ->
    status.copy(
        consent = status.consent.copy(
            serverSynchronizationStatus = status.consent.serverSynchronizationStatus.copy(
                synchronizedGAID = SynchronizedGAID.Sent
            )
        )
    )
}

/**
 * Logs success and failure at debug level and returns nothing.
 */
internal fun defaultGAIDCallback(): (QTry<Unit, ElnezoError>) -> Unit = { result ->
    result
        .onSuccess { current.internalLogger().debug("GAIDServerUpdate -> gaid is sync with server") }
        .onFailure { current.internalLogger().debug("GAIDServerUpdate ends with error: $it") }
}

/**
 * Success is silent; only an error is logged.
 */
internal fun locationStatusDefaultCallback(): (QTry<Unit, ElnezoError>) -> Unit = { result ->
    result.onFailure { current.internalLogger().debug("LocationStatusServerUpdate ends with error: $it") }
}

/**
 * Used for the failed API call itself, separately from the update's overall result callback.
 */
internal fun locationStatusFailureHandler(): (ElnezoError) -> Unit = { error ->
    current.internalLogger().debug("LocationStatus API call failed: $error")
}
