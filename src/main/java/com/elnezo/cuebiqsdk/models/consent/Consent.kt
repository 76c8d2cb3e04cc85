/*
 * Models the consent part of the stored SDK status, what the server has acknowledged of it, and
 * the live location state. ElnezoSDK.refreshGAID moves the advertising id through GAID and
 * SynchronizedGAID. regulationConsentToSend picks the consent still to upload, and
 * updateLocationStatus records a location status in the sync status.
 */
package com.elnezo.cuebiqsdk.models.consent

import android.Manifest
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.elnezo.cuebiqsdk.ElnezoSDK
import com.elnezo.cuebiqsdk.arCurrentContextual
import java.util.Date

data class Consent(
    val regulationConsent: RegulationConsent,
    val gaid: GAID,
    val serverSynchronizationStatus: ServerSynchronizationStatus
) {
    companion object {
        /**
         * Starts with no answer, no advertising id and nothing sent, so regulationConsentToSend
         * gives null until an answer is stored.
         */
        val initial = Consent(
            RegulationConsent(RegulationStatus.NeverAnswered),
            GAID.Unavailable,
            ServerSynchronizationStatus(
                regulationConsentSynced = false,
                synchronizedGAID = SynchronizedGAID.NeverSent,
                synchronizedLocationStatus = SynchronizedLocationStatus.Unknown
            )
        )
    }
}

/** What the server has last acknowledged. */
data class ServerSynchronizationStatus(
    val regulationConsentSynced: Boolean,
    val synchronizedGAID: SynchronizedGAID,
    val synchronizedLocationStatus: SynchronizedLocationStatus
)

data class RegulationConsent(val regulationStatus: RegulationStatus)

sealed class RegulationStatus {
    object NeverAnswered : RegulationStatus()

    /**
     * An answer keeps whether it granted or denied, together with the consent text, the flow and
     * the date of the answer.
     */
    data class Answered(val answerType: AnswerType, val metadata: RegulationMetadata) : RegulationStatus()

    enum class AnswerType { Granted, Denied }
}

data class RegulationMetadata(
    val consentText: String,
    val consentFlow: ElnezoSDK.RegulationConsentFlow,
    val date: Date
)

enum class PrivacyApplicability { Applicable, NotApplicable }

sealed class GAID {
    object Unavailable : GAID()

    /** The advertising id, with the location status read when it was stored. */
    data class Available(val gaid: String, val status: SynchronizedLocationStatus) : GAID()
}

/**
 * refreshGAID sets CurrentShouldBeSend when no id was stored. It sets
 * PreviousAndCurrentShouldBeSend, holding the replaced id, when a different id replaces a stored
 * one.
 */
sealed class SynchronizedGAID {
    object NeverSent : SynchronizedGAID()

    object CurrentShouldBeSend : SynchronizedGAID()

    data class PreviousAndCurrentShouldBeSend(val previousGaid: GAID.Available) : SynchronizedGAID()

    object Sent : SynchronizedGAID()
}

enum class LocationServiceStatus { Enabled, Disabled }

enum class LocationPermissionStatus { Always, WhileInUse, Denied }

/**
 * Unknown is the initial value, and current() also returns it when the state cannot be read.
 */
sealed class SynchronizedLocationStatus {
    object Unknown : SynchronizedLocationStatus()

    data class Known(
        val locationServiceStatus: LocationServiceStatus,
        val locationPermissionStatus: LocationPermissionStatus
    ) : SynchronizedLocationStatus()

    companion object {
        /** Reads the device's location service switch and the app's location permissions. */
        fun current(): SynchronizedLocationStatus {
            // Without a bound Context or a LocationManager, the status is Unknown.
            val context = arCurrentContextual.get()?.context ?: return Unknown
            val locationManager = context.getSystemService(LocationManager::class.java) ?: return Unknown
            val service = if (LocationManagerCompat.isLocationEnabled(locationManager)) {
                LocationServiceStatus.Enabled
            } else {
                LocationServiceStatus.Disabled
            }
            fun granted(permission: String) =
                ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
            // Checks run in order. Neither fine nor coarse gives Denied; otherwise background
            // gives Always, else WhileInUse. For example, coarse alone gives WhileInUse.
            val permission = when {
                !granted(Manifest.permission.ACCESS_FINE_LOCATION) &&
                    !granted(Manifest.permission.ACCESS_COARSE_LOCATION) -> LocationPermissionStatus.Denied
                granted(Manifest.permission.ACCESS_BACKGROUND_LOCATION) -> LocationPermissionStatus.Always
                else -> LocationPermissionStatus.WhileInUse
            }
            return Known(service, permission)
        }
    }
}

/** The regulation consent, when it has been answered and the server does not have it yet. */
fun Consent.regulationConsentToSend(): RegulationConsent? =
    regulationConsent.takeIf {
        // NeverAnswered is never returned, and an Answered consent stops being returned once
        // regulationConsentSynced is true.
        it.regulationStatus is RegulationStatus.Answered && !serverSynchronizationStatus.regulationConsentSynced
    }

/**
 * Only the location status changes; the consent and the other sync fields are copied unchanged.
 */
fun updateLocationStatus(consent: Consent, status: SynchronizedLocationStatus): Consent =
    consent.copy(serverSynchronizationStatus = consent.serverSynchronizationStatus.copy(synchronizedLocationStatus = status))
