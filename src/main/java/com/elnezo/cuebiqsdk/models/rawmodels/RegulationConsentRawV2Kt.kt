/*
 * Maps raw V1 enum-like values to their SDK model counterparts, one case to one case. Each when is
 * an expression with no else branch, so it compiles only while it covers every raw case. A new raw
 * case must get a mapping here. JvmName fixes the name of the Java facade class.
 */
@file:JvmName("RegulationConsentRawV2Kt")

package com.elnezo.cuebiqsdk.models.rawmodels

import com.elnezo.cuebiqsdk.ElnezoSDK
import com.elnezo.cuebiqsdk.models.consent.PrivacyApplicability
import com.elnezo.cuebiqsdk.models.consent.RegulationStatus

internal
fun RegulationConsentFlowRawV1.toModel() =
    when (this) {
        RegulationConsentFlowRawV1.CONSENT_NOTICE -> ElnezoSDK.RegulationConsentFlow.CONSENT_NOTICE
        RegulationConsentFlowRawV1.EXPANSION_NOTICE -> ElnezoSDK.RegulationConsentFlow.EXPANSION_NOTICE
        RegulationConsentFlowRawV1.SETTINGS -> ElnezoSDK.RegulationConsentFlow.SETTINGS
    }

internal
fun PrivacyApplicabilityRawV1.toModel() =
    when (this) {
        PrivacyApplicabilityRawV1.Applicable -> PrivacyApplicability.Applicable
        PrivacyApplicabilityRawV1.NotApplicable -> PrivacyApplicability.NotApplicable
    }

internal
/**
 * RegulationConsentRawV2.toModel calls this for an answered status.
 */
fun AnswerTypeRawV1.toModel() =
    when (this) {
        AnswerTypeRawV1.Granted -> RegulationStatus.AnswerType.Granted
        AnswerTypeRawV1.Denied -> RegulationStatus.AnswerType.Denied
    }
