/*
 * Sends the stored regulation consent to the server, but only when the status can be read, an app
 * key is set, there is consent to send and the GAID is available. Each failed check reports its
 * own error to the callback and stops before any call is made.
 */
package com.elnezo.cuebiqsdk.usecase.regulation

import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.api.concrete.async.AsyncConsentClient
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.consent.GAID
import com.elnezo.cuebiqsdk.models.consent.regulationConsentToSend
import com.elnezo.cuebiqsdk.storage.accessor.SDKStatusAccessor
import com.elnezo.cuebiqsdk.storage.accessor.modify

data class RegulationConsentServerUpdate(
    private val sdkStatusAccessor: SDKStatusAccessor,
    private val asyncConsentClient: AsyncConsentClient
) {

    /**
     * The default callback ignores the result, so callers may fire and forget.
     */
    fun updateServerIfNeeded(function: (QTry<Unit, ElnezoError>) -> Unit = {}) {
        val status = sdkStatusAccessor.get().success() ?: run {
            function(QTry.failure(ElnezoError.accessor()))
            return
        }

        val appKey = status.settings.appSettings.appKey
        if (appKey.isEmpty()) {
            function(QTry.failure(ElnezoError.missingAppKey()))
            return
        }

        // A null from regulationConsentToSend is reported as the consent not having changed, so
        // nothing is sent.
        val regulationConsent = status.consent.regulationConsentToSend() ?: run {
            function(QTry.failure(ElnezoError.paramNotChanged("Regulation consent")))
            return
        }

        val gaid = (status.consent.gaid as? GAID.Available) ?: run {
            function(QTry.failure(ElnezoError.gaidUnavailable()))
            return
        }

        current.internalLogger()
            .debug("consent updateServerIfNeeded -> sending consent")

        // On success, toSynced is applied to the stored status before the callback runs, so the
        // caller hears of success only after the status is updated; the client's result reaches
        // the callback unchanged.
        asyncConsentClient.executeCall(regulationConsent, gaid.gaid, appKey) { result ->
            result
                .onSuccess { sdkStatusAccessor.modify { toSynced() } }
                .onSuccess {
                    current.internalLogger()
                        .debug("consent updateServerIfNeeded -> consent is sync with server")
                }
                .onFailure { current.internalLogger().debug("updateServerIfNeeded ends with error: $it") }
                .also { function(it) }
        }
    }

    companion object {
        /**
         * Built on first access and then shared by every caller.
         */
        val standard: RegulationConsentServerUpdate by lazy { createStandardServerUpdate() }
    }

}
