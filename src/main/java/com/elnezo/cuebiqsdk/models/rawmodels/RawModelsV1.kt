/*
 * Raw enums used in the stored and JSON forms of consent and location values. Each fromModel maps
 * a model constant to the raw constant of the same name. The when is used as an expression, so it
 * must cover every constant, and a model constant added without a mapping stops compilation.
 */
package com.elnezo.cuebiqsdk.models.rawmodels

import com.elnezo.cuebiqsdk.ElnezoSDK
import com.elnezo.cuebiqsdk.models.consent.RegulationStatus
import java.util.Date

enum class AnswerTypeRawV1 {
    Granted, Denied;

    companion object {
        fun fromModel(answerType: RegulationStatus.AnswerType) =
            when (answerType) {
                RegulationStatus.AnswerType.Granted -> Granted
                RegulationStatus.AnswerType.Denied -> Denied
            }
    }
}

enum class RegulationConsentFlowRawV1 {
    CONSENT_NOTICE, EXPANSION_NOTICE, SETTINGS;

    companion object {
        fun fromModel(flow: ElnezoSDK.RegulationConsentFlow) =
            when (flow) {
                ElnezoSDK.RegulationConsentFlow.CONSENT_NOTICE -> CONSENT_NOTICE
                ElnezoSDK.RegulationConsentFlow.EXPANSION_NOTICE -> EXPANSION_NOTICE
                ElnezoSDK.RegulationConsentFlow.SETTINGS -> SETTINGS
            }
    }
}

data class RegulationMetadataRawV1(
    val consentText: String,
    val consentFlow: RegulationConsentFlowRawV1,
    val date: Date
)

internal enum class PrivacyApplicabilityRawV1 { Applicable, NotApplicable }

/**
 * Constant names must stay equal to those of LocationServiceStatus, because SDKStatusRawV1
 * converts in both directions with valueOf(name), and valueOf throws IllegalArgumentException for
 * a name with no match.
 */
enum class LocationServiceStatusRawV1 { Enabled, Disabled }

/**
 * The same naming rule holds against LocationPermissionStatus, for the same valueOf conversions.
 */
enum class LocationPermissionStatusRawV1 { Always, WhileInUse, Denied }
