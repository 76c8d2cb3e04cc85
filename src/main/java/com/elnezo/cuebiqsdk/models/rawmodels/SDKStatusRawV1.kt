/*
 * Converts the SDK status model to and from a flat raw form that Jackson can write as JSON. Each
 * raw type has a toModel and a companion fromModel. SDKStatusRawV1 builds the whole status from
 * the GAID, GAID-sync and location-status conversions here and from RegulationConsentRawV2's
 * conversion. Its conversion pair is what SDKStatusAccessor runs between JsonParser and the model.
 * The pair must stay inverse, or a write followed by a read changes the status.
 */
package com.elnezo.cuebiqsdk.models.rawmodels

import com.elnezo.cuebiqsdk.models.AppSettings
import com.elnezo.cuebiqsdk.models.SDKStatus
import com.elnezo.cuebiqsdk.models.Settings
import com.elnezo.cuebiqsdk.models.consent.Consent
import com.elnezo.cuebiqsdk.models.consent.GAID
import com.elnezo.cuebiqsdk.models.consent.LocationPermissionStatus
import com.elnezo.cuebiqsdk.models.consent.LocationServiceStatus
import com.elnezo.cuebiqsdk.models.consent.ServerSynchronizationStatus
import com.elnezo.cuebiqsdk.models.consent.SynchronizedGAID
import com.elnezo.cuebiqsdk.models.consent.SynchronizedLocationStatus
import com.elnezo.cuebiqsdk.storage.Conversion

/** A GAID as stored; a null gaid is an unavailable one. */
internal data class GAIDRawV1(val gaid: String?, val status: LocationStatusRawV2) {

    /**
     * A non-null gaid becomes Available, with its status mapped by the LocationStatusRawV2.toModel
     * extension below. A null gaid gives Unavailable and ignores the stored status.
     */
    fun toModel(): GAID = gaid?.let { GAID.Available(it, status.toModel()) } ?: GAID.Unavailable

    companion object {
        fun fromModel(gaid: GAID): GAIDRawV1 =
            when (gaid) {
                // Unavailable has no status, so Unknown is stored with it. Reading back gives
                // Unavailable again, because toModel looks only at the null gaid.
                GAID.Unavailable -> GAIDRawV1(null, LocationStatusRawV2.Unknown)
                is GAID.Available -> GAIDRawV1(gaid.gaid, fromModel(gaid.status))
            }
    }
}

/** The GAID sync state as stored: neverSent, current, previousAndCurrent (with previousGaid) or sent. */
internal data class SynchronizedGAIDRawV1(val state: String, val previousGaid: GAIDRawV1?) {

    /**
     * An unrecognised state string, "neverSent" included, falls to NeverSent. Only an Available
     * previous gaid is kept. For example, "previousAndCurrent" with previousGaid (null, Unknown)
     * turns into Unavailable, the cast yields null, and the result is CurrentShouldBeSend.
     */
    fun toModel(): SynchronizedGAID =
        when (state) {
            "current" -> SynchronizedGAID.CurrentShouldBeSend
            "previousAndCurrent" ->
                (previousGaid?.toModel() as? GAID.Available)
                    ?.let { SynchronizedGAID.PreviousAndCurrentShouldBeSend(it) }
                    ?: SynchronizedGAID.CurrentShouldBeSend
            "sent" -> SynchronizedGAID.Sent
            else -> SynchronizedGAID.NeverSent
        }

    companion object {
        /**
         * These strings must match the ones toModel checks. A mismatched string would read back as
         * NeverSent without an error.
         */
        fun fromModel(sync: SynchronizedGAID): SynchronizedGAIDRawV1 =
            when (sync) {
                SynchronizedGAID.NeverSent -> SynchronizedGAIDRawV1("neverSent", null)
                SynchronizedGAID.CurrentShouldBeSend -> SynchronizedGAIDRawV1("current", null)
                is SynchronizedGAID.PreviousAndCurrentShouldBeSend ->
                    SynchronizedGAIDRawV1("previousAndCurrent", GAIDRawV1.fromModel(sync.previousGaid))
                SynchronizedGAID.Sent -> SynchronizedGAIDRawV1("sent", null)
            }
    }
}

/**
 * Maps Known by constant name through valueOf, so the raw and model enums need identical constant
 * names.
 */
internal fun LocationStatusRawV2.toModel(): SynchronizedLocationStatus =
    when (this) {
        LocationStatusRawV2.Unknown -> SynchronizedLocationStatus.Unknown
        is LocationStatusRawV2.Known -> SynchronizedLocationStatus.Known(
            LocationServiceStatus.valueOf(locationServiceStatus.name),
            LocationPermissionStatus.valueOf(locationPermissionStatus.name)
        )
    }

/**
 * This top-level overload is the one the companions call unqualified for a
 * SynchronizedLocationStatus argument; resolution is by argument type.
 */
internal fun fromModel(status: SynchronizedLocationStatus): LocationStatusRawV2 =
    when (status) {
        SynchronizedLocationStatus.Unknown -> LocationStatusRawV2.Unknown
        is SynchronizedLocationStatus.Known -> LocationStatusRawV2.Known(
            LocationServiceStatusRawV1.valueOf(status.locationServiceStatus.name),
            LocationPermissionStatusRawV1.valueOf(status.locationPermissionStatus.name)
        )
    }

/**
 * The stored form of [SDKStatus].
 */
internal data class SDKStatusRawV1(
    val appKey: String,
    val dataCollectionEnabled: Boolean,
    val regulationConsent: RegulationConsentRawV2,
    val gaid: GAIDRawV1,
    val regulationConsentSynced: Boolean,
    val synchronizedGAID: SynchronizedGAIDRawV1,
    val synchronizedLocationStatus: LocationStatusRawV2
) {
    /**
     * Rebuilds the nested model. Settings comes from the app key and the collection flag. Consent
     * comes from the regulation consent and the gaid, plus a sync status assembled from the three
     * stored sync fields.
     */
    fun toModel(): SDKStatus =
        SDKStatus(
            Settings(AppSettings(appKey), dataCollectionEnabled),
            Consent(
                RegulationConsentRawV2.conversion.toModel(regulationConsent),
                gaid.toModel(),
                ServerSynchronizationStatus(
                    regulationConsentSynced,
                    synchronizedGAID.toModel(),
                    synchronizedLocationStatus.toModel()
                )
            )
        )

    companion object {
        // This is the field-by-field inverse of toModel. Arguments are positional, so their order
        // must follow the constructor's parameter order.
        fun fromModel(status: SDKStatus): SDKStatusRawV1 =
            SDKStatusRawV1(
                status.settings.appSettings.appKey,
                status.settings.dataCollectionEnabled,
                RegulationConsentRawV2.conversion.fromModel(status.consent.regulationConsent),
                GAIDRawV1.fromModel(status.consent.gaid),
                status.consent.serverSynchronizationStatus.regulationConsentSynced,
                SynchronizedGAIDRawV1.fromModel(status.consent.serverSynchronizationStatus.synchronizedGAID),
                fromModel(status.consent.serverSynchronizationStatus.synchronizedLocationStatus)
            )

        // The pair that SDKStatusAccessor uses to turn JSON read from preferences into a model and
        // a model back into JSON.
        val conversion = Conversion(SDKStatusRawV1::toModel, Companion::fromModel)
    }
}
