/*
 * Turns the app's consent answer into stored status. updateRegulationConsent records the answer as
 * Answered and clears the synced flag. toSynced sets the flag once the server has it, leaving the
 * answer untouched. The factories wire the consent server update and the consent use case to
 * currentContextual's status accessor. The use case is also given
 * AttachDetachReceiverOperator.standard, the object that starts or stops collection from the
 * stored consent.
 */
package com.elnezo.cuebiqsdk.usecase.regulation

import com.elnezo.cuebiqsdk.ElnezoSDK
import com.elnezo.cuebiqsdk.api.concrete.async.AsyncConsentClient
import com.elnezo.cuebiqsdk.currentContextual
import com.elnezo.cuebiqsdk.models.SDKStatus
import com.elnezo.cuebiqsdk.models.consent.RegulationConsent
import com.elnezo.cuebiqsdk.models.consent.RegulationMetadata
import com.elnezo.cuebiqsdk.models.consent.RegulationStatus
import com.elnezo.cuebiqsdk.usecase.init.AttachDetachReceiverOperator
import java.util.Date

/**
 * The user's answer to the consent notice, as reported by the app.
 */
data class RegulationConsentEvent(
    val granted: Boolean,
    val flow: ElnezoSDK.RegulationConsentFlow,
    val consentText: String,
    val date: Date
)

/** Stores the answer as not yet synchronized with the server. */
fun SDKStatus.updateRegulationConsent(event: RegulationConsentEvent): SDKStatus =
    copy(
        consent = consent.copy(
            regulationConsent = RegulationConsent(
                RegulationStatus.Answered(
                    if (event.granted) RegulationStatus.AnswerType.Granted else RegulationStatus.AnswerType.Denied,
                    RegulationMetadata(event.consentText, event.flow, event.date)
                )
            ),
            serverSynchronizationStatus = consent.serverSynchronizationStatus.copy(regulationConsentSynced = false)
        )
    )

/**
 * Changes only the synced flag. It pairs with updateRegulationConsent, which sets that flag to
 * false with each new answer.
 */
fun SDKStatus.toSynced(): SDKStatus =
    copy(
        consent = consent.copy(
            serverSynchronizationStatus = consent.serverSynchronizationStatus.copy(regulationConsentSynced = true)
        )
    )

/**
 * Each call creates a new consent client and a new updater.
 */
internal fun createStandardServerUpdate() =
    RegulationConsentServerUpdate(currentContextual.sdkStatusAccessor, AsyncConsentClient())

/**
 * Takes the standard server update and the standard receiver operator instead of building new
 * ones, so those instances are shared.
 */
internal fun createStandardUseCase() =
    RegulationConsentUpdateUseCase(
        currentContextual.sdkStatusAccessor,
        RegulationConsentServerUpdate.standard,
        AttachDetachReceiverOperator.standard
    )
