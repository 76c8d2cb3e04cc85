/*
 * Sends the stored GAID to the tracking server when the saved synchronization status says it is
 * pending, and reports the outcome through one completion callback. updateServerIfNeeded reads the
 * SDK status once and picks a case from the consent's synchronized GAID. It then calls send, which
 * wraps the async client call. The stored status is modified through gaidModifier only after the
 * server accepts every GAID in the chain.
 */
package com.elnezo.cuebiqsdk.usecase.init.syncwithserver

import com.elnezo.cuebiqsdk.api.concrete.async.AsyncTrackingGAIDClient
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.consent.GAID
import com.elnezo.cuebiqsdk.models.consent.SynchronizedGAID
import com.elnezo.cuebiqsdk.storage.accessor.SDKStatusAccessor
import com.elnezo.cuebiqsdk.storage.accessor.modify

/**
 * Checks if a GAID is available in the SDKStatus, and if it is, checks if it should be synchronized
 * with the server. When a previous GAID has to be sent as well, it is handled after the current
 * GAID has been sent successfully.
 */
data class GAIDServerUpdate(
        private val sdkStatusAccessor: SDKStatusAccessor,
        private val trackingGAIDClient: AsyncTrackingGAIDClient
) {

    companion object {
        /**
         * Built lazily on the first access and then shared.
         */
        val standard: GAIDServerUpdate by lazy {
            standardGAIDServerUpdate()
        }
    }

    private fun send(gaid: GAID.Available, cb: (Unit) -> Unit, failure: (ElnezoError) -> Unit, appKey: String) {
        // The GAID's own status is sent as the location status, and the call's result is forwarded
        // to cb or failure.
        trackingGAIDClient.executeCall(
                gaid = gaid.gaid,
                locationStatus = gaid.status,
                appKey = appKey, callback = { result -> result.onSuccess(cb).onFailure(failure) }
        )
    }

    fun updateServerIfNeeded(onComplete: (QTry<Unit, ElnezoError>) -> Unit = defaultGAIDCallback()) {
        // A null here means the status could not be read, so the method ends with an accessor
        // error before any network call.
        val nullableState = sdkStatusAccessor.get().success()
        if(nullableState == null) {
            onComplete(QTry.failure(ElnezoError.accessor()))
            return
        }

        val state = nullableState

        when(val gaid = state.consent.gaid) {
            is GAID.Available -> {
                val synchronizedGaid = state.consent.serverSynchronizationStatus.synchronizedGAID

                // Persisting happens only here, after the last send in the chain succeeds, and it
                // happens before onComplete.
                val onSuccess: (Unit) -> Unit = {
                    sdkStatusAccessor.modify(gaidModifier())
                    onComplete(QTry.success(Unit))
                }

                val failure: (ElnezoError) -> Unit = { error -> onComplete(QTry.failure(error)) }

                val appKey = state.settings.appSettings.appKey

                // once the current GAID has been sent, the previous one is sent too
                val onFirstSendSuccess = { previousGaid: GAID.Available ->
                    { _: Unit -> send(previousGaid, onSuccess, failure, appKey) }
                }

                when(synchronizedGaid) {
                    is SynchronizedGAID.NeverSent,
                    is SynchronizedGAID.CurrentShouldBeSend -> {
                        send(gaid, onSuccess, failure, appKey)
                    }
                    is SynchronizedGAID.PreviousAndCurrentShouldBeSend -> {
                        // The current GAID goes first, and its success sends the previous GAID
                        // with the same appKey. If either send fails, the flow ends in failure and
                        // the status is not modified.
                        send(gaid, onFirstSendSuccess(synchronizedGaid.previousGaid), failure, appKey)
                    }
                    is SynchronizedGAID.Sent -> {
                        // An already synchronized GAID ends with a paramNotChanged failure and no
                        // network call.
                        onComplete(QTry.failure(ElnezoError.paramNotChanged("gaid")))
                    }
                }
            }
            else -> {
                // Any GAID that is not Available ends with a gaidUnavailable failure.
                onComplete(QTry.failure(ElnezoError.gaidUnavailable()))
            }
        }
    }
}
