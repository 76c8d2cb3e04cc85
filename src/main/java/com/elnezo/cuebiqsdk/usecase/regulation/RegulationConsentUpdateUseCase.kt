/*
 * Applies a regulation consent event to the stored SDK status. It then lets the receiver operator
 * start or stop collection, and finally asks the server updater to send the consent, passing the
 * caller's callback through.
 */
package com.elnezo.cuebiqsdk.usecase.regulation

import com.elnezo.cuebiqsdk.currentContextual
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.storage.accessor.SDKStatusAccessor
import com.elnezo.cuebiqsdk.storage.accessor.modify
import com.elnezo.cuebiqsdk.usecase.init.AttachDetachReceiverOperator

class RegulationConsentUpdateUseCase(
    private val sdkStatusAccessor: SDKStatusAccessor,
    private val syncWithServer: RegulationConsentServerUpdate,
    private val attachDetachReceiverOperator: AttachDetachReceiverOperator
) {

    fun updateRegulationConsent(
        event: RegulationConsentEvent,
        function: (QTry<Unit, ElnezoError>) -> Unit = {}
    ) {
        currentContextual.betaTestModeLogger()
            .logInfo("Start RegulationConsentUpdateUseCase")

        // This write must come before the server step, because updateServerIfNeeded reads the
        // consent from the stored status.
        sdkStatusAccessor.modify { this.updateRegulationConsent(event) }

        attachDetachReceiverOperator.startOrStopCollection()

        // The callback is invoked only from here, with the server step's result.
        syncWithServer.updateServerIfNeeded(function)
    }

    companion object {
        /**
         * Created lazily once and shared.
         */
        val standard: RegulationConsentUpdateUseCase by lazy { createStandardUseCase() }
    }
}
