/*
 * The persisted SDK state: app settings plus consent, starting from initial with collection off.
 */
package com.elnezo.cuebiqsdk.models

import com.elnezo.cuebiqsdk.models.consent.Consent

/**
 * Everything the SDK keeps on the device between launches.
 */
data class SDKStatus(
    val settings: Settings,
    val consent: Consent
) {
    companion object {
        /**
         * The starting point before any app key is stored or any consent is given.
         */
        val initial = SDKStatus(Settings(AppSettings(""), dataCollectionEnabled = false), Consent.initial)
    }
}

data class Settings(
    val appSettings: AppSettings,
    val dataCollectionEnabled: Boolean
)

data class AppSettings(val appKey: String)
