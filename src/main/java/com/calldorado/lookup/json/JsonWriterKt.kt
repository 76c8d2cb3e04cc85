/*
 * Turns lookup, cache and device records into Gson JsonObject and JsonArray trees, taking each
 * property name from ApiClient.resolveKey rather than writing the literal. writeAll picks a
 * per-type writer for each element of a SearchResult list by its runtime type. writeDispatch nests
 * writeAll's array, and writeAnnouncer nests writeAnswering's array, so one call can build a tree
 * several levels deep. writeDeviceInfo takes its client from the DeviceReport itself and adds
 * values read from android.os.Build. No state is shared between calls: each call builds and
 * returns a new tree.
 */
package com.calldorado.lookup.json

import android.os.Build
import com.calldorado.lookup.cache.CallerVerification
import com.calldorado.lookup.state.model.DetailRecord
import com.calldorado.lookup.cache3.LookupKey
import com.calldorado.lookup.cache3.LookupPayload
import com.calldorado.lookup.dao.api.ApiClient
import com.calldorado.lookup.dao.api.cache.keys.CacheKey
import com.calldorado.lookup.dao.mapToJsonArray
import com.calldorado.lookup.dao.mapToJsonArraySuspending
import com.calldorado.lookup.report.DeviceReport
import com.calldorado.lookup.location.AnnotationRecord
import com.calldorado.lookup.response.LookupResponse
import com.calldorado.lookup.u.p.cache.QueryKey
import com.calldorado.lookup.u.p.cache.timed.TimedKey
import com.google.gson.JsonArray
import com.google.gson.JsonObject

// Every property name is resolved through the client before its value is written.
suspend fun writeVerification(searchResult: CallerVerification, client: ApiClient): JsonObject {
    return JsonObject().apply {
        addProperty(client.resolveKey("email"), searchResult.email)
        addProperty(client.resolveKey("code"), searchResult.code)
        addProperty(client.resolveKey("called"), searchResult.called)
        addProperty(client.resolveKey("emendation"), searchResult.emendation)
    }
}

/**
 * Shares the "email" and "emendation" names with writeVerification, so both kinds of record use
 * the same resolved keys for these two fields.
 */
suspend fun writeGmsInfo(searchResult: DetailRecord, client: ApiClient): JsonObject {
    return JsonObject().apply {
        addProperty(client.resolveKey("email"), searchResult.email)
        addProperty(client.resolveKey("gms"), searchResult.gms)
        addProperty(client.resolveKey("emendation"), searchResult.emendation)
    }
}

suspend fun writeAnnotation(searchResult: AnnotationRecord, client: ApiClient): JsonObject {
    return JsonObject().apply {
        addProperty(client.resolveKey("annotate"), searchResult.annotate)
        addProperty(client.resolveKey("abridge"), searchResult.abridge)
        addProperty(client.resolveKey("acknowledgment"), searchResult.acknowledgment)
        addProperty(client.resolveKey("acknowledgment_meta"), searchResult.acknowledgmentMeta)
        addProperty(client.resolveKey("annotation"), searchResult.annotation)
        addProperty(client.resolveKey("announcement"), searchResult.announcement)
        addProperty(client.resolveKey("attached"), searchResult.attached)
        addProperty(client.resolveKey("candidate"), searchResult.candidate)
        addProperty(client.resolveKey("candidate_meta"), searchResult.candidateMeta)
        addProperty(client.resolveKey("blocking_type"), searchResult.blockingType)
        addProperty(client.resolveKey("bubbles"), searchResult.bubbles)
        addProperty(client.resolveKey("call_blocked_type"), searchResult.callBlockedType)
        addProperty(client.resolveKey("contexture"), searchResult.contexture)
        addProperty(client.resolveKey("content_addr"), searchResult.contentAddr)
        addProperty(client.resolveKey("call_type"), searchResult.callType)
        addProperty(client.resolveKey("construe"), searchResult.construe)
        addProperty(client.resolveKey("copy_and_paste"), searchResult.copyAndPaste)
        addProperty(client.resolveKey("condensation"), searchResult.condensation)
        addProperty(client.resolveKey("converters"), searchResult.converters)
    }
}

suspend fun writeAnnouncer(searchResult: LookupPayload, client: ApiClient): JsonObject {
    return JsonObject().apply {
        // The "email" key holds the timestamp here, not an address, and "emendation" below holds
        // the retry count. The written key name does not follow the source field's name.
        addProperty(client.resolveKey("email"), searchResult.timestamp)
        // Nests an array with one object per entry in values. An empty list still writes the key,
        // with an empty array.
        add(
            client.resolveKey("announcer"),
            writeAnswering(searchResult.values, client)
        )
        addProperty(client.resolveKey("emendation"), searchResult.retries)
    }
}

suspend fun writeDispatch(searchResult: SearchQuery, client: ApiClient): JsonObject {
    return JsonObject().apply {
        addProperty(client.resolveKey("gnarly"), searchResult.query)
        // Each term is written through writeAll, so the "dispatch" array can mix object shapes,
        // one per term's runtime type.
        add(
            client.resolveKey("dispatch"),
            writeAll(searchResult.terms, client)
        )
    }
}

suspend fun writeContainer(searchResult: SearchRecord, client: ApiClient): JsonObject {
    return JsonObject().apply {
        // Key names do not match field names here: for example, duration goes under "emoji_list"
        // and source under "greet". Change a mapping only together with whatever reads these keys.
        addProperty(client.resolveKey("email"), searchResult.timestamp)
        addProperty(client.resolveKey("container"), searchResult.value)
        addProperty(client.resolveKey("emoji_list"), searchResult.duration)
        addProperty(client.resolveKey("format"), searchResult.count)
        addProperty(client.resolveKey("framework"), searchResult.limit)
        addProperty(client.resolveKey("greet"), searchResult.source)
        addProperty(client.resolveKey("guess"), searchResult.detail)
        addProperty(client.resolveKey("emendation"), searchResult.code)
    }
}

suspend fun writeDeviceInfo(searchResult: DeviceReport): JsonObject {
    return JsonObject().apply {
        // This writer has no client parameter, so every key below is resolved through the report's
        // own apiClient.
        add(
            searchResult.apiClient.resolveKey("artist_used"),
            mapToJsonArray(searchResult.candidates, ResultMapper)
        )
        addProperty(searchResult.apiClient.resolveKey("contact"), searchResult.label)
        addProperty(searchResult.apiClient.resolveKey("crawler"), searchResult.sourceId)
        addProperty(searchResult.apiClient.resolveKey("critical"), searchResult.host)
        addProperty(searchResult.apiClient.resolveKey("criticism"), searchResult.region)
        // The four Build values describe the device running this code at call time, not anything
        // stored in the report.
        addProperty(searchResult.apiClient.resolveKey("grace"), Build.VERSION.RELEASE)
        addProperty(searchResult.apiClient.resolveKey("graphic"), Build.VERSION.SDK_INT)
        addProperty(searchResult.apiClient.resolveKey("greeting"), Build.MODEL)
        addProperty(searchResult.apiClient.resolveKey("grungy"), Build.MANUFACTURER)
        // The extras are mapped with a suspending mapper, unlike the candidates above, which use
        // the plain mapToJsonArray.
        add(
            searchResult.apiClient.resolveKey("fail_counter"),
            mapToJsonArraySuspending(
                searchResult.extras,
                SearchSuspendLambda(searchResult, null)
            )
        )
    }
}

suspend fun writeBubbles(searchResult: CacheKey, client: ApiClient): JsonObject {
    return JsonObject().apply {
        addProperty(client.resolveKey("email"), searchResult.timestamp)
        addProperty(client.resolveKey("bubbles"), searchResult.count)
        addProperty(client.resolveKey("emendation"), searchResult.size)
    }
}

/**
 * Fully qualified because the imported CacheKey is a different type, the one handled by
 * writeBubbles.
 */
suspend fun writeDelivery(searchResult: com.calldorado.lookup.poster.CacheKey, client: ApiClient): JsonObject {
    return JsonObject().apply {
        addProperty(client.resolveKey("email"), searchResult.expiry)
        addProperty(client.resolveKey("delivery_internal"), searchResult.label)
        addProperty(client.resolveKey("emendation"), searchResult.size)
        addProperty(client.resolveKey("internal_link"), searchResult.count)
    }
}

suspend fun writeDeletedAction(searchResult: QueryKey, client: ApiClient): JsonObject {
    return JsonObject().apply {
        addProperty(client.resolveKey("email"), searchResult.timestamp)
        addProperty(client.resolveKey("deleted_action"), searchResult.name)
        addProperty(client.resolveKey("loading"), searchResult.number)
        addProperty(client.resolveKey("emendation"), searchResult.kind)
        // The "critical" key is also used by writeDeviceInfo for the host, so the same resolved
        // name carries different data in different objects.
        addProperty(client.resolveKey("critical"), searchResult.extra)
    }
}

/**
 * Writes the smallest shape here, only a timestamp and a count, under the shared "email" and
 * "emendation" keys.
 */
suspend fun writeUnit(searchResult: TimedKey, client: ApiClient): JsonObject {
    return JsonObject().apply {
        addProperty(client.resolveKey("email"), searchResult.timestamp)
        addProperty(client.resolveKey("emendation"), searchResult.count)
    }
}

suspend fun writeAmendment(searchResult: LookupResponse, client: ApiClient): JsonObject {
    return JsonObject().apply {
        addProperty(client.resolveKey("amendment"), searchResult.countryCode)
        addProperty(client.resolveKey("authors"), searchResult.networkName)
        addProperty(client.resolveKey("authors_proof"), searchResult.statusCode)
        addProperty(client.resolveKey("avatar"), searchResult.body)
        addProperty(client.resolveKey("corrupt"), searchResult.timestamp)
        addProperty(client.resolveKey("download"), searchResult.expiryTime)
        addProperty(client.resolveKey("enable"), searchResult.success)
        // Gson's addProperty would store a null String as JSON null. With this check, a null title
        // leaves "feedback_id" out of the object instead.
        if (searchResult.title != null) {
            addProperty(client.resolveKey("feedback_id"), searchResult.title)
        }
    }
}

/**
 * Output keeps the input order. For example, [TimedKey, LookupResponse] becomes a two-element
 * array: first an object with the email and emendation keys, then one with amendment through
 * enable. An empty list yields an empty array.
 */
suspend fun writeAll(searchResult: List<SearchResult>, client: ApiClient): JsonArray {
    return JsonArray().apply {
        for (o in searchResult) {
            // This when is used as an expression and has no else, so it compiles only if the
            // branches cover every SearchResult subtype. A new subtype needs its own branch here.
            // The two CacheKey branches refer to different classes. The first matching branch
            // wins.
            add(
                when (o) {
                    is AnnotationRecord -> writeAnnotation(o, client)
                    is LookupResponse -> writeAmendment(o, client)
                    is SearchRecord -> writeContainer(o, client)
                    is com.calldorado.lookup.poster.CacheKey -> writeDelivery(o, client)
                    is QueryKey -> writeDeletedAction(o, client)
                    is TimedKey -> writeUnit(o, client)
                    is DetailRecord -> writeGmsInfo(o, client)
                    is CallerVerification -> writeVerification(o, client)
                    is CacheKey -> writeBubbles(o, client)
                    is LookupPayload -> writeAnnouncer(o, client)
                }
            )
        }
    }
}

/**
 * Each LookupKey becomes its own two-property object, code under "answering" and attempts under
 * "answering_machine", in list order.
 */
suspend fun writeAnswering(searchResult: List<LookupKey>, client: ApiClient): JsonArray {
    return JsonArray().apply {
        for (key in searchResult) {
            add(JsonObject().apply {
                addProperty(client.resolveKey("answering"), key.code)
                addProperty(client.resolveKey("answering_machine"), key.attempts)
            })
        }
    }
}
