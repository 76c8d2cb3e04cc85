package com.elnezo.cuebiqsdk.usecase.init.syncwithserver

import com.elnezo.cuebiqsdk.api.concrete.async.AsyncLocationStatusClient
import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.SDKStatus
import com.elnezo.cuebiqsdk.models.consent.GAID
import com.elnezo.cuebiqsdk.models.consent.SynchronizedLocationStatus
import com.elnezo.cuebiqsdk.models.consent.updateLocationStatus
import com.elnezo.cuebiqsdk.storage.accessor.SDKStatusAccessor
import com.elnezo.cuebiqsdk.storage.accessor.modify

/**
 * Checks if the new [LocationStatus] is valid ([SynchronizedLocationStatus.Known]) and if it is
 * equal or not to the one already registered in [ServerSynchronizationStatus].
 * If the [LocationStatus] has been snapshot, it's ok, otherwise it's a failure and the server will not
 * be called
 * Otherwise check if [ServerSynchronizationStatus] and the new [SynchronizedLocationStatus] are equal,
 * in that case nothing will be done as there's no reason to resend an unchanged status
 *
 * After all these checks, the server is called.
 *
 * If the server call is successful, the [Consent] is updated with the new [SynchronizedLocationStatus]
 */
data class LocationStatusServerUpdate(
        internal val sdkStatusAccessor: SDKStatusAccessor,
        private val asyncLocationStatusClient: AsyncLocationStatusClient
) {

    companion object {
        val standard: LocationStatusServerUpdate by lazy {
            standardLocationStatusServerUpdate()
        }
    }

    fun updateServerIfNeeded(onComplete: (QTry<Unit, ElnezoError>) -> Unit = locationStatusDefaultCallback()) {
        // Without a readable stored status nothing is sent; an accessor failure is reported.
        val nullableState = sdkStatusAccessor.get().success()
        if (nullableState == null) {
            onComplete(QTry.failure(ElnezoError.accessor()))
            return
        }
        val nullableLocationStatus  = SynchronizedLocationStatus.current()
        current.internalLogger().info("LocationStatusServerUpdate -> locationStatus is: $nullableLocationStatus")

        // Only a Known status may be sent; anything else is a missing mandatory param.
        if(nullableLocationStatus !is SynchronizedLocationStatus.Known) {
            onComplete(QTry.failure(ElnezoError.missingMandatoryParam("location status")))
            return
        }

        val locationStatus: SynchronizedLocationStatus.Known = nullableLocationStatus

        val sdkStatus: SDKStatus = nullableState

        // A status equal to the last synchronized one makes no call and is reported as
        // paramNotChanged.
        if(sdkStatus.consent.serverSynchronizationStatus.synchronizedLocationStatus == locationStatus) {
            onComplete(QTry.failure(ElnezoError.paramNotChanged("Location status")))
            return
        }

        val gaid = sdkStatus.consent.gaid
        // The call needs an available GAID; otherwise gaidUnavailable is reported.
        if(gaid !is GAID.Available) {
            onComplete(QTry.failure(ElnezoError.gaidUnavailable()))
            return
        }
        current.internalLogger().info("LocationStatus API call started")
        asyncLocationStatusClient.executeCall(
                status = locationStatus,
                gaidServer = gaid.gaid,
                appKey = sdkStatus.settings.appSettings.appKey
        ) { qt ->
            qt.onSuccess {
                current.internalLogger().info("Modify saved LocationStatus: ${locationStatus}")
                // The synchronized status is written only after server success. A failed call
                // keeps the old value, so the equality check above lets the next run retry.
                this@LocationStatusServerUpdate.sdkStatusAccessor.modify { sdkStatus ->
                    sdkStatus.copy(
                            consent = updateLocationStatus(sdkStatus.consent, locationStatus)
                    )
                }
            }.onFailure(locationStatusFailureHandler())
        }
    }
}
