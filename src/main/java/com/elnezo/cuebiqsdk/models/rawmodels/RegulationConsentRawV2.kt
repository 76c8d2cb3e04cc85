/*
 * Converts regulation consent between the domain model and its raw stored form, one case to one
 * case in both directions. fromModel and toModel follow the same shape: NeverAnswered maps to
 * NeverAnswered, and Answered has its answer type and consent flow mapped by their own converters
 * while consent text and date are copied as they are. The companion's conversion bundles both
 * directions for storage code.
 */
package com.elnezo.cuebiqsdk.models.rawmodels

import com.elnezo.cuebiqsdk.models.consent.RegulationConsent
import com.elnezo.cuebiqsdk.models.consent.RegulationMetadata
import com.elnezo.cuebiqsdk.models.consent.RegulationStatus
import com.elnezo.cuebiqsdk.storage.Conversion

internal data class RegulationConsentRawV2(val regulationStatus: RegulationStatusRawV2) {

    companion object {

        /**
         * Binding status in the when subject lets the Answered branch smart cast it and read
         * answerType and metadata.
         */
        fun fromModel(regulation: RegulationConsent): RegulationConsentRawV2 =
            RegulationConsentRawV2(
                when(val status = regulation.regulationStatus) {
                    RegulationStatus.NeverAnswered ->
                        RegulationStatusRawV2.NeverAnswered

                    is RegulationStatus.Answered ->
                        RegulationStatusRawV2.Answered(
                            AnswerTypeRawV1.fromModel(status.answerType),
                            RegulationMetadataRawV1(
                                status.metadata.consentText,
                                RegulationConsentFlowRawV1.fromModel(status.metadata.consentFlow),
                                status.metadata.date
                            )
                        )
                }
            )

        /**
         * Conversion takes the raw-to-model function first and the model-to-raw function second.
         */
        val conversion = Conversion(RegulationConsentRawV2::toModel, Companion::fromModel)
    }

    fun toModel(): RegulationConsent =
        RegulationConsent(
            when(regulationStatus) {
                RegulationStatusRawV2.NeverAnswered ->
                    RegulationStatus.NeverAnswered

                is RegulationStatusRawV2.Answered ->
                    RegulationStatus.Answered(
                        regulationStatus.answerType.toModel(),
                        RegulationMetadata(
                            regulationStatus.metadata.consentText,
                            regulationStatus.metadata.consentFlow.toModel(),
                            regulationStatus.metadata.date
                        )
                    )
            }
        )
}
