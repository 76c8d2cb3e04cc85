/*
 * Turns Firebase Remote Config values into on/off flags for third-party data providers and checks
 * for a places API mode. The private constructor means instances come only from forProvider, which
 * wraps either a remote boolean or a fixed false.
 */
package callid.name.announcer.helper

import com.calldorado.optin.ThirdPartyConstants
import com.calldorado.optin.ThirdPartyConstants.Providers.*
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class ThirdPartyProviderFlag private constructor(val mEnabled: Boolean) {
    companion object ProviderFlagFactory {
        /**
         * Get Provider state
         * @param thirdPartyProvider
         */
        fun forProvider(thirdPartyProvider: ThirdPartyConstants.Providers): ThirdPartyProviderFlag {
            val configInstance = FirebaseRemoteConfig.getInstance()
            return when (thirdPartyProvider) {
                // These four providers each read their own remote key, and a key with no remote or
                // default value reads as false.
                OPEN_SIGNAL -> return ThirdPartyProviderFlag(configInstance.getBoolean("os_enable"))
                ELNEZO -> return ThirdPartyProviderFlag(configInstance.getBoolean("cu_enabled"))
                OUTLOGIC -> return ThirdPartyProviderFlag(configInstance.getBoolean("outlogic_enable"))
                CELLREBEL -> return ThirdPartyProviderFlag(configInstance.getBoolean("cellrebel_enable"))
                // The remaining providers are always off, whatever the remote config holds.
                TUTELA -> ThirdPartyProviderFlag(false)
                OOKLA -> ThirdPartyProviderFlag(false)
                TENJIN -> ThirdPartyProviderFlag(false)
                P3 -> ThirdPartyProviderFlag(false)
            }
        }
        /**
         * Only mode "1" or "2" enables the API, so whenever isPlacesApiModeTwo is true this is
         * true as well.
         */
        fun isPlacesApiEnabled(): Boolean = when (FirebaseRemoteConfig.getInstance().getString("places_api_mode")) {
            "1", "2" -> true
            else -> false
        }
        fun isPlacesApiModeTwo() = FirebaseRemoteConfig.getInstance().getString("places_api_mode") == "2"
    }
}
