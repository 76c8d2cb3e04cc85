package com.calldorado.lookup.mapping2

import com.calldorado.lookup.cache.CallerVerification
import com.calldorado.lookup.cache.DetailedCacheRecord
import com.calldorado.lookup.cache.ProfileRecord
import com.calldorado.lookup.cache.SimpleCacheRecord
import com.calldorado.lookup.state.base.Networking
import com.calldorado.lookup.state.model.DetailRecord
import com.calldorado.lookup.cache3.LookupKey
import com.calldorado.lookup.cache3.LookupPayload
import com.calldorado.lookup.conversation.CacheKey
import com.calldorado.lookup.u.p.cache.QueryKey
import com.calldorado.lookup.u.p.cache.timed.TimedKey
import com.calldorado.lookup.dao.api.ApiClient
import com.calldorado.lookup.dao.api.location.model.LocationKey
import com.calldorado.lookup.events.MultimediaEntity
import com.calldorado.lookup.events.RecentAction
import com.calldorado.lookup.events.scan.InternalEntry
import com.calldorado.lookup.scan.bridge.EmendateEntity
import com.calldorado.lookup.json.SearchRecord

/**
 * Maps a [DetailedCacheRecord] to a [LookupPayload]; the number is passed through [client].
 */
suspend fun DetailedCacheRecord.mapCallerResult(client: ApiClient): LookupPayload =
    LookupPayload(
        phoneNumber = client.request(originalNumber),
        timestamp   = timestamp,
        statusCode  = resultCode.value,
        identities  = identities.map { LookupKey(it.number, it.name, it.type) },
    )

/**
 * Maps a [SimpleCacheRecord] to a [TimedKey]; the number is passed through [client].
 */
suspend fun SimpleCacheRecord.mapLookupHeader(client: ApiClient): TimedKey =
    TimedKey(
        phoneNumber = client.request(originalNumber),
        timestamp   = timestamp,
        statusCode  = resultCode.value,
    )

/**
 * Maps a [ProfileRecord] to a [CallerVerification]; the extra value is left out when [writeExtra] is true.
 */
suspend fun ProfileRecord.mapSearchSummary(client: ApiClient, writeExtra: Boolean): CallerVerification =
    CallerVerification(
        phoneNumber = client.request(phoneNumber),
        timestamp   = timestamp,
        extra       = if (writeExtra) null else extra,
        type        = type.value,
        affiliateId = affiliateId,
    )

/**
 * Maps a [Networking] record to a [DetailRecord]; the number is passed through [client].
 */
suspend fun Networking.mapPhoneDetails(client: ApiClient): DetailRecord =
    DetailRecord(
        originalNumber = client.request(number),
        timestamp      = timestamp,
        resultCode     = callType.value,
        dataSource     = status.value,
    )

/**
 * Maps a [MultimediaEntity] record to a [SearchRecord]; the number is passed through [client].
 */
suspend fun MultimediaEntity.mapContactProfile(client: ApiClient): SearchRecord =
    SearchRecord(
        originalNumber = client.request(originalNumber),
        timestamp      = timestamp,
        extra          = extra,
        type           = type,
        affiliateId    = affiliateId,
        callerSourceId = callerSourceId,
        saveSearchToCache = savedSearchToCache,
        note           = note,
        status         = status.value
    )

/**
 * Maps a [RecentAction] record to a [QueryKey]; the number is passed through [client].
 */
suspend fun RecentAction.mapProfileEntry(client: ApiClient): QueryKey =
    QueryKey(
        phoneNumber= client.request(phoneNumber) ,
        timestamp      = timestamp,
        identityId   = identityId,
        resultCode     = resultCode.value,
        sourceAppName  = sourceAppName,
        extra = extra
    )

/**
 * Maps an [InternalEntry] record to a [CacheKey]; the number is passed through [client].
 */
suspend fun InternalEntry.mapPlaceInfo(client: ApiClient): CacheKey =
    CacheKey(
        phoneNumber            = client.request(phoneNumber) ,
        timestamp            = timestamp,
        identityId           = identityId ,
        identityLabel           = identityLabel.value,
        personId = personId.value
    )

/**
 * Maps an [EmendateEntity] record to a [LocationKey]; the number is passed through [client].
 */
suspend fun EmendateEntity.mapAddressRecord(client: ApiClient): LocationKey =
    LocationKey(
        phoneNumber = client.request(phoneNumber),
        timestamp = timestamp,
        locationId = locationId,
        locationType = locationType.value,
    )
