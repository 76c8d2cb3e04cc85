/*
 * Sends the SDK's consent, advertising id and location status to its server. Each client wraps its
 * arguments in a request class and hands it to post. post resolves the path against the base URL,
 * serializes the body with the shared JSON parser, and sends it through the shared async REST
 * client with the default headers. Callers learn only success or the error; the response text is
 * dropped.
 */
package com.elnezo.cuebiqsdk.api.concrete.async

import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.consent.RegulationConsent
import com.elnezo.cuebiqsdk.models.consent.SynchronizedLocationStatus
import com.elnezo.cuebiqsdk.models.rawmodels.LocationStatusRawV2
import com.elnezo.cuebiqsdk.models.rawmodels.RegulationConsentRawV2
import com.elnezo.cuebiqsdk.models.rawmodels.fromModel
import java.net.URL

/**
 * POSTs [body] as JSON to [path] under the API base URL; the callback gets Unit on a 2xx answer.
 */
private fun post(path: String, body: Any, callback: (QTry<Unit, ElnezoError>) -> Unit) {
    val global = current
    // URL(base, path) resolves relatively: a base ending in /v1/ gives .../v1/consent, while one
    // ending in /v1 replaces that segment and gives .../consent. A missing or malformed base URL
    // ends here with a failure.
    val url = try {
        URL(global.apiBaseUrl(), path)
    } catch (e: Exception) {
        callback(QTry.failure(ElnezoError.missingMandatoryParam("api base url")))
        return
    }
    global.asyncRestClient().post(url, global.defaultHeaders(), global.jsonParser().toJson(body)) { result ->
        when (result) {
            is QTry.Success -> callback(QTry.success(Unit))
            is QTry.Failure -> callback(QTry.failure(result.error))
        }
    }
}

/**
 * Body of the consent POST. The regulation consent goes through its V2 raw conversion, and the
 * time zone and offset are read at call time.
 */
internal data class ConsentRequestRaw(
    val appKey: String,
    val gaid: String,
    val regulationConsent: RegulationConsentRawV2,
    val timezone: String,
    val timezoneOffset: Long
)

internal data class GAIDRequestRaw(val appKey: String, val gaid: String, val locationStatus: LocationStatusRawV2)

internal data class LocationStatusRequestRaw(val appKey: String, val gaid: String, val locationStatus: LocationStatusRawV2)

class AsyncConsentClient {
    fun executeCall(
        regulationConsent: RegulationConsent,
        gaid: String,
        appKey: String,
        callback: (QTry<Unit, ElnezoError>) -> Unit
    ) = post(
        "consent",
        ConsentRequestRaw(
            appKey, gaid, RegulationConsentRawV2.conversion.fromModel(regulationConsent),
            current.timezone(), current.timezoneOffset()
        ),
        callback
    )
}

class AsyncTrackingGAIDClient {
    fun executeCall(
        gaid: String,
        locationStatus: SynchronizedLocationStatus,
        appKey: String,
        callback: (QTry<Unit, ElnezoError>) -> Unit
    ) = post("gaid", GAIDRequestRaw(appKey, gaid, fromModel(locationStatus)), callback)
}

class AsyncLocationStatusClient {
    /**
     * The id passed as gaidServer goes out in the request's gaid field.
     */
    fun executeCall(
        status: SynchronizedLocationStatus.Known,
        gaidServer: String,
        appKey: String,
        callback: (QTry<Unit, ElnezoError>) -> Unit
    ) = post("location-status", LocationStatusRequestRaw(appKey, gaidServer, fromModel(status)), callback)
}
