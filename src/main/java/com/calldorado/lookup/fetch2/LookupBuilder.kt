/*
 * Assembles a LookupResponse from a scored record, two api client fetches and a privacy flag.
 */
package com.calldorado.lookup.fetch2

import com.calldorado.lookup.response.LookupResponse
import com.calldorado.lookup.remote.client.ApiClient
import com.calldorado.lookup.dao2.records.LookupRecord

internal suspend fun buildLookupResult(
    scoredRecord: LookupRecord,
    apiClient: ApiClient,
    privacy: Boolean
): LookupResponse {
    // Fetched before the response is built; the record's source is fetched separately as the last
    // field.
    val hasPhoneNumber: String = apiClient.fetch("has_phone_number")

    // With privacy on, a record from the cryptograph source loses its phone number; records from
    // any other source keep it.
    val phoneNumber =
        if (privacy && scoredRecord.source == "cryptograph") null else scoredRecord.phoneNumber

    return LookupResponse(
        hasPhoneNumber,
        phoneNumber,
        scoredRecord.displayName,
        scoredRecord.score,
        scoredRecord.sequence,
        scoredRecord.revision,
        scoredRecord.verified,
        scoredRecord.category,
        apiClient.fetch(scoredRecord.source)
    )
}
