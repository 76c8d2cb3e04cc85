package com.elnezo.cuebiqsdk

import android.content.Context
import com.elnezo.cuebiqsdk.models.consent.GAID
import com.elnezo.cuebiqsdk.models.consent.SynchronizedGAID
import com.elnezo.cuebiqsdk.models.consent.SynchronizedLocationStatus
import com.elnezo.cuebiqsdk.storage.accessor.modify
import com.elnezo.cuebiqsdk.usecase.init.AttachDetachReceiverOperator
import com.elnezo.cuebiqsdk.usecase.init.syncwithserver.UpdateServerInit
import com.elnezo.cuebiqsdk.usecase.regulation.RegulationConsentEvent
import com.elnezo.cuebiqsdk.usecase.regulation.RegulationConsentUpdateUseCase
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/**
 * The SDK's entry points. Each call is queued on the SDK's single thread, in call order.
 */
object ElnezoSDK {

    enum class RegulationConsentFlow { CONSENT_NOTICE, EXPANSION_NOTICE, SETTINGS }

    /**
     * Binds the SDK to the app (from [ElnezoInitProvider] at process start), stores the app key of
     * the manifest, then refreshes the advertising id and syncs consent, ad id and location status.
     */
    @JvmStatic
    fun initialize(context: Context) {
        val contextual = initContextual(context)
        current.executeOperation {
            val appKey = metaData(META_APP_KEY) ?: ""
            contextual.sdkStatusAccessor.modify { copy(settings = settings.copy(appSettings = settings.appSettings.copy(appKey = appKey))) }
            refreshGAID(contextual.context)
            AttachDetachReceiverOperator.standard.startOrStopCollection()
            UpdateServerInit.standard.updateIfNeeded()
        }
    }

    @JvmStatic
    fun userUpdatedConsentGranting(granted: Boolean, flow: RegulationConsentFlow, consentText: String) {
        val event = RegulationConsentEvent(granted, flow, consentText, current.date())
        current.executeOperation {
            RegulationConsentUpdateUseCase.standard.updateRegulationConsent(event) { result ->
                result.onFailure { current.internalLogger().debug("userUpdatedConsentGranting -> $it") }
            }
        }
    }

    @JvmStatic
    fun userUpdatedConsentGranting(context: Context, granted: Boolean, flow: RegulationConsentFlow, consentText: String) {
        initContextual(context)
        userUpdatedConsentGranting(granted, flow, consentText)
    }

    @JvmStatic
    fun setDataCollectionEnabled(enabled: Boolean) {
        current.executeOperation {
            currentContextual.sdkStatusAccessor.modify { copy(settings = settings.copy(dataCollectionEnabled = enabled)) }
            AttachDetachReceiverOperator.standard.startOrStopCollection()
        }
    }

    /**
     * Stores the device's advertising id when it has changed; a replaced id stays pending to be
     * sent with the new one.
     */
    private fun refreshGAID(context: Context) {
        val id = try {
            AdvertisingIdClient.getAdvertisingIdInfo(context).id
        } catch (e: Exception) {
            current.internalLogger().debug("GAID not readable: $e")
            null
        } ?: return
        currentContextual.sdkStatusAccessor.modify {
            val stored = consent.gaid
            if (stored is GAID.Available && stored.gaid == id) return@modify this
            val sync = if (stored is GAID.Available) {
                SynchronizedGAID.PreviousAndCurrentShouldBeSend(stored)
            } else {
                SynchronizedGAID.CurrentShouldBeSend
            }
            copy(
                consent = consent.copy(
                    gaid = GAID.Available(id, SynchronizedLocationStatus.current()),
                    serverSynchronizationStatus = consent.serverSynchronizationStatus.copy(synchronizedGAID = sync)
                )
            )
        }
    }
}
