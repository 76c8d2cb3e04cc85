package com.elnezo.cuebiqsdk.usecase.init.syncwithserver

import com.elnezo.cuebiqsdk.usecase.regulation.RegulationConsentServerUpdate

/**
 * this class contains all the classes that are related to the on Launch update:
 * [RegulationConsentServerUpdate], [GAIDServerUpdate] and [LocationStatusServerUpdate].
 */
data class UpdateServerInit(
        private val regulationConsentUpdate: RegulationConsentServerUpdate,
        private val locationStatusUpdate: LocationStatusServerUpdate,
        private val gaidServerUpdate: GAIDServerUpdate
) {

    companion object {
        val standard: UpdateServerInit by lazy {
            standardUpdateServerInit()
        }
    }

    /**
     * Each update runs with its default completion callback. None of them receives another's
     * result here.
     */
    fun updateIfNeeded() {
        regulationConsentUpdate.updateServerIfNeeded()
        gaidServerUpdate.updateServerIfNeeded()
        locationStatusUpdate.updateServerIfNeeded()
    }
}
