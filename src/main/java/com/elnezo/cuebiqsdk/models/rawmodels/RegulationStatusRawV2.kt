/*
 * Raw stored regulation status, serialized by Jackson with a "type" property: "neverAnswered"
 * selects the singleton, "answered" selects Answered with its answer type and metadata.
 */
package com.elnezo.cuebiqsdk.models.rawmodels

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

@JsonSubTypes(
    JsonSubTypes.Type(name = "neverAnswered", value = RegulationStatusRawV2.NeverAnswered::class),
    JsonSubTypes.Type(name = "answered", value = RegulationStatusRawV2.Answered::class)
)
@JsonTypeInfo(property = "type", use = JsonTypeInfo.Id.NAME)
sealed class RegulationStatusRawV2 {

    object NeverAnswered : RegulationStatusRawV2()

    data class Answered(
        val answerType: AnswerTypeRawV1,
        val metadata: RegulationMetadataRawV1
    ) : RegulationStatusRawV2()

}
