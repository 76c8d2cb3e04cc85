/*
 * Raw location status that Jackson reads and writes polymorphically, using the "type" property to
 * pick the case.
 */
package com.elnezo.cuebiqsdk.models.rawmodels

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

@JsonSubTypes(
    JsonSubTypes.Type(name = "unknown", value = LocationStatusRawV2.Unknown::class),
    JsonSubTypes.Type(name = "known", value = LocationStatusRawV2.Known::class)
)
/**
 * With Id.NAME, the "type" value must be "unknown" or "known" as registered above; Known also
 * carries the service and permission statuses.
 */
@JsonTypeInfo(property = "type", use = JsonTypeInfo.Id.NAME)
sealed class LocationStatusRawV2 {

    object Unknown : LocationStatusRawV2()

    data class Known(val locationServiceStatus: LocationServiceStatusRawV1,
                     val locationPermissionStatus: LocationPermissionStatusRawV1
    ) : LocationStatusRawV2()
}
