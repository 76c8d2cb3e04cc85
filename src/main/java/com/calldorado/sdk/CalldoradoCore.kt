/*
 * Holds process-wide SDK state and helpers in a companion object: the application context,
 * Koin-injected preferences and after-call settings, and wrappers around DoraSDK for configs,
 * analytics events and startup. initKoin must run before anything touches appContext or the
 * injected properties, because appContext is lateinit and the inject delegates resolve lazily from
 * the container initKoin starts. initDoraSdk registers identifying params and a clid with DoraSDK.
 * searchNumber posts a caller lookup through the injected SearchClient and reports the outcome to
 * a SearchCallback. sendRetentionEvents, broadcastFirebaseEvent and sendStat feed analytics
 * through broadcasts and DoraSDK events, and most methods catch and print exceptions instead of
 * propagating them.
 */
package com.calldorado.sdk

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import com.calldorado.doralytics.sdk.DoraSDK
import com.calldorado.doralytics.sdk.base.DoraEventValue
import com.calldorado.sdk.di.KoinAccess
import com.calldorado.sdk.logging.Logger2
import com.calldorado.sdk.network.search.SearchClient
import com.calldorado.sdk.network.search.SearchRequest
import com.calldorado.sdk.network.search.SearchResponse2
import com.calldorado.sdk.preferences.PreferenceStore
import com.calldorado.sdk.ui.ui.AfterCallSettings
import com.calldorado.sdk.util.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.error.KoinAppAlreadyStartedException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Has no instance members; everything is in the SdkHelper companion, reachable as
 * CalldoradoCore.method from Kotlin.
 */
class CalldoradoCore {

    /**
     * Receives the outcome of searchNumber: either a result with name, formatted number and spam
     * flag, or an error message that may be null.
     */
    interface SearchCallback {
        fun onSearchResult(name: String?, formattedNumber: String?, isSpam: Boolean)
        fun onSearchError(errorMessage: String?)
    }

    /**
     * Invoked from DoraSDK's config-ready callback in initDoraSdk, before the cdo_custom config
     * group is applied as custom params.
     */
    interface ConfigReadyListener {
        fun onConfigReady()
    }

    /**
     * Implements KoinAccess so the inject() delegates below can resolve from the global Koin
     * container started by initKoin.
     */
    companion object SdkHelper : KoinAccess {

        /**
         * Set by initKoin to the application context, not an Activity; reading it before initKoin
         * has run throws UninitializedPropertyAccessException.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var appContext: Context

        /**
         * Resolved lazily on first use, so the Koin container must already be started; after that
         * the first resolved instance is kept.
         */
        private val uiModel: AfterCallSettings by inject()

        val preferences: PreferenceStore by inject()

        /**
         * Stores the blocking flag, and stores the activity class name only when one is given;
         * passing null leaves any previously stored class name in place.
         */
        fun setBlocking(isBlockingEnabled: Boolean, localActivityToHandleBlocking: String?) {
            try {
                preferences.putBoolean("pref_blocking_state", isBlockingEnabled)
                if (localActivityToHandleBlocking != null) {
                    try {
                        preferences.putString("pref_blocking_activity_class_name", localActivityToHandleBlocking)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                try {
                    e.printStackTrace()
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
            }
        }

        /**
         * Failures from DoraSDK are printed and swallowed, so callers get no signal that the
         * update did not start.
         */
        fun updateConfigs() {
            try {
                DoraSDK.updateConfigs()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Held only in memory: it starts empty in each process and changes only through
         * setClientIdValue. It is separate from clientKey, which comes from DoraSDK.
         */
        private var clientId: String = ""

        /**
         * Re-read from DoraSDK on every access instead of being cached; an empty string is
         * returned if DoraSDK throws.
         */
        val clientKey:String
        get() {
            return try {
                DoraSDK.getClientKey()
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * defaultValue is passed through to DoraSDK for the group/name lookup. If the lookup
         * throws, the catch branch returns 0 rather than defaultValue, and the Long, String and
         * Boolean variants below return 0, an empty string and false.
         */
        fun getConfigInt(group: String, name: String, defaultValue: Int): Int {
            return try {
                DoraSDK.getConfigValue(group, name, defaultValue)
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
        }

        fun getConfigLong(group: String, name: String, defaultValue: Long): Long {
            return try {
                DoraSDK.getConfigValue(group, name, defaultValue)
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
        }

        fun getConfigString(group: String, name: String, defaultValue: String?): String {
            return try {
                DoraSDK.getConfigValue(group, name, defaultValue)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

        fun getConfigBoolean(group: String, name: String, defaultValue: Boolean): Boolean {
            return try {
                DoraSDK.getConfigValue(group, name, defaultValue)
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

        /**
         * Assigned inside the startKoin block, so it always refers to the container most recently
         * started by initKoin.
         */
        lateinit var koinApplication: KoinApplication

        /**
         * Stops any running global Koin container before starting a new one, so a repeat call
         * replaces the container. Lazy inject delegates that were already resolved keep the
         * objects from the earlier container. The start block registers only the Android logger
         * and the application context.
         */
        @SuppressLint("StaticFieldLeak")
        @Throws(KoinAppAlreadyStartedException::class)
        fun initKoin(context: Context) {
            appContext = context.applicationContext
            GlobalContext.let {
                if (it.getOrNull() != null) {
                    stopKoin()
                }
                it.startKoin {
                    koinApplication = this
                    androidLogger()
                    androidContext(context.applicationContext)
                }
            }
        }

        fun getClientIdValue(): String {
            return clientId
        }

        fun setClientIdValue(value: String) {
            clientId = value
        }

        /**
         * Initialises DoraSDK with the API token, app key and version params, then sets custom
         * params that describe the device and app. The clid comes from getLegacyClid; when it is
         * blank, "b1-" plus the DoraSDK client key is used instead, so a client key abc gives
         * b1-abc.
         */
        fun initDoraSdk(context: Context, callback: ConfigReadyListener?) {
            try {
                val versionInfo = getAppVersionInfo(context)
                // Set to true only inside the config-ready callback. If DoraSDK runs that callback
                // during init, the clid lookup further down is skipped because the callback has
                // already supplied a clid.
                var isConfigReady = false
                // init analytics
                val clid = getLegacyClid(context)
                val params = hashMapOf(
                    "bnid" to "apk-7.0.18.1119",
                    "app_version_name" to versionInfo.appVersionName,
                    "app_version_code" to versionInfo.getAppVersionCode()
                )

                // A blank legacy clid is left out of the init params instead of being sent empty.
                if (clid.isNotBlank()) {
                    params["clid"] = clid
                }

                DoraSDK.init(
                    context,
                    token = getApiToken(context),
                    appKey = getAppKey(context),
                    params = params,
                    configReadyListener = {
                        callback?.onConfigReady()
                        val configGroupMap = DoraSDK.getConfigGroupMap("cdo_custom")
                        DoraSDK.setCustomParams(configGroupMap)
                        if (!configGroupMap.containsKey("clid")) {
                            // Reached when the server's cdo_custom group carries no clid: the
                            // legacy value is kept, or is derived from the client key when blank.
                            var newClid = clid
                            if (clid.isBlank()) {
                                newClid = "b1-${DoraSDK.getClientKey()}"
                            }
                            DoraSDK.setCustomParam("clid", newClid)
                        } else if (isFirstInstall(context)) {
                            // Reached only when the server config already supplies a clid and
                            // isFirstInstall reports a first install.
                            preferences.markFirstInstallDone()
                        }
                        isConfigReady = true
                    })
                // Device, OS, app, SDK and opt-in version details plus the network country. They
                // are sent after init whether or not the config has arrived.
                val customParams = hashMapOf<String, Any?>(
                    "package" to context.packageName,
                    "os_version" to "${Build.VERSION.SDK_INT}",
                    "manufacturer" to Build.MANUFACTURER,
                    "model" to Build.MODEL,
                    "version" to "7.0.18.1119",
                    "optin_version" to getOptinVersionId(context),
                    "app_version_code" to versionInfo.getAppVersionCode(),
                    "app_version_name" to versionInfo.appVersionName,
                    "country" to getNetworkCountryCode(context),
                    "app_version" to versionInfo.appVersionName,
                    "bnid" to "apk-7.0.18.1119"
                )
                // When the config is not ready yet, clid is read from DoraSDK's cdo_custom config,
                // with the same legacy-or-derived value used as the default.
                if (!isConfigReady) {
                    customParams["clid"] = DoraSDK.getConfigValue(
                        "cdo_custom", "clid", if (clid.isBlank()) "b1-${DoraSDK.getClientKey()}" else clid
                    )
                }
                DoraSDK.setCustomParams(customParams)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * In-memory only: it starts false in each process and changes only through setSdkEnabled.
         */
        private var isEnabled: Boolean = false
        fun isSdkEnabled(): Boolean {
            return isEnabled
        }

        /**
         * Returns an error to the callback at once when the after-call settings disable caller ID.
         * Otherwise isCallbackAsync selects the asyncApi or syncApi of SearchClient. In both cases
         * the call is enqueued, so Retrofit delivers the result through the Callback rather than
         * on the caller's stack.
         */
        fun searchNumber(
            numberToSearch: String,
            isCallbackAsync: Boolean = false,
            callback: SearchCallback
        ) {
            try {
                if (!uiModel.isCallerIdEnabled()) {
                    Logger2.log(
                        "searchCDO",
                        "searchCDO: caller id is disabled by the config"
                    )
                    callback.onSearchError("Caller ID lookup is disabled by the cdo config")
                    return
                }
                // A local lazy delegate, resolved from Koin on its first use in this call rather
                // than kept in a field.
                val service: SearchClient by inject()
                (if (isCallbackAsync) service.asyncApi else service.syncApi).run {
                    val clientKey = clientKey
                    val appKey = getAppKey(appContext)
                    val apiToken = getApiToken(appContext)
                    // Because run takes an inline lambda, the return below exits searchNumber
                    // itself, so no request is made.
                    if (appKey == null || apiToken == null) {
                        Logger2.log(
                            "searchCDO",
                            "searchCDO: invalid appKey or apiToken, cannot search"
                        )
                        return
                    }

                    this.search(apiToken, SearchRequest(clientKey, appKey, numberToSearch))
                        .enqueue(object : Callback<SearchResponse2> {
                            override fun onResponse(
                                call: Call<SearchResponse2>,
                                response: Response<SearchResponse2>
                            ) {
                                // Set only when a successful response has a non-null body and
                                // result; every other response ends with the "Server response not
                                // valid" error.
                                var responseHandled: Boolean = false
                                with(response) {
                                    if (!isSuccessful) {
                                        callback.onSearchError(message())
                                    } else {
                                        this.body()?.result?.let {
                                            callback.onSearchResult(it.name, it.formattedNumber, it.isSpam)
                                            responseHandled = true
                                        }
                                    }
                                }
                                if (!responseHandled) {
                                    callback.onSearchError("Server response not valid")
                                }
                            }

                            override fun onFailure(call: Call<SearchResponse2>, t: Throwable) {
                                callback.onSearchError(t.message)
                            }

                        })
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }


        }

        /**
         * Measures whole days since the package's first install using integer division, so 6.9
         * days counts as 6. Each 7-, 14- and 30-day milestone is sent once, and a preference flag
         * is recorded so later calls skip it. A first call on day 31 sends all three in one pass.
         */
        fun sendRetentionEvents() {
            try {
                val isRetention7Reported = preferences.getBoolean("was_7_day_retention_reported", false)
                val isRetention14Reported = preferences.getBoolean("was_14_day_retention_reported", false)
                val isRetention30Reported = preferences.getBoolean("was_30_day_retention_reported", false)
                val packageManager: PackageManager = appContext.packageManager
                val packageInfo: PackageInfo =
                    packageManager.getPackageInfo(appContext.packageName, 0)
                val timeDifference: Long = System.currentTimeMillis() - packageInfo.firstInstallTime
                // 1000 * 60 * 60 * 24 is 86,400,000 ms per day; this still fits in an Int before
                // it divides the Long difference.
                val dayDifference = (timeDifference / (1000 * 60 * 60 * 24))
                if (dayDifference >= 7 && !isRetention7Reported) {
                    broadcastFirebaseEvent("cdo_7days_retention", "user_active_at_least_7days")
                    preferences.putBoolean("was_7_day_retention_reported", true)
                }
                if (dayDifference >= 14 && !isRetention14Reported) {
                    broadcastFirebaseEvent("cdo_14days_retention", "user_active_at_least_14days")
                    preferences.putBoolean("was_14_day_retention_reported", true)
                }
                if (dayDifference >= 30 && !isRetention30Reported) {
                    broadcastFirebaseEvent("cdo_30days_retention", "user_active_at_least_30days")
                    preferences.putBoolean("was_30_day_retention_reported", true)
                }
            } catch (e: Exception) {
                // Failures such as the package lookup are reported as an error stat instead of
                // being thrown.
                sendStat(
                    "catched_error", "CDO_STAT_V7_ERROR", hashMapOf(
                        Pair(
                            "message",
                            "Calldoradoapplication sendFirebaseEventCdoActiveTime Exception " + e.message
                        )
                    )
                )
            }
        }

        /**
         * Sends the custom_firebase_event action to each receiver the package manager resolves for
         * it, but only when hasFirebaseEventReceiver reports one. Setting the component before
         * each send makes every broadcast explicit. The same Intent is reused on each pass, with
         * its extras rewritten to the same values.
         */
        fun broadcastFirebaseEvent(eventName: String, fullText: String = "") {
            try {
                val action = "custom_firebase_event"
                val intent = Intent(action)
                val pm = appContext.getPackageManager()
                val broadcastList = pm.queryBroadcastReceivers(intent, 0)
                if (hasFirebaseEventReceiver(appContext)) {
                    for (it in broadcastList) {
                        val ai = it.activityInfo
                        val applicationInfo = ai.applicationInfo
                        val cn = ComponentName(applicationInfo.packageName, ai.name)
                        intent.putExtra("eventName", eventName);
                        intent.putExtra("fullText", fullText);
                        intent.setComponent(cn);
                        appContext.sendBroadcast(intent)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Returns at once; the work runs on an IO coroutine in a fresh scope that is not tied to
         * any lifecycle. It adds upload and download speed, plus the advertising id when one is
         * stored, to extras before sending. revenueInMicroUsd is multiplied by 1,000,000 and
         * truncated to Long, so 0.25 is sent as 250000 USD. A value of zero or below sends the
         * event without any value.
         */
        fun sendStat(
            name: String,
            type: String,
            extras: HashMap<String, String> = hashMapOf(),
            revenueInMicroUsd: Double = 0.0
        ) {
            try {
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        val connectionSpeed = getConnectionSpeed(appContext)
                        val advertisingId: String =
                            preferences.getString("advertising_id", "")
                        extras.put("up_speed", connectionSpeed.upSpeed.toString())
                        extras.put("down_speed", connectionSpeed.downSpeed.toString())
                        if(advertisingId.isNotBlank()) {
                            extras.put("adid", advertisingId)
                        }
                        if(revenueInMicroUsd > 0.0) {
                            val doraRevenue = DoraEventValue((revenueInMicroUsd * 1000000).toLong(), "USD")
                            DoraSDK.sendEvent(
                                name = name,
                                type = type,
                                value = doraRevenue,
                                params = extras
                            )
                        } else {
                            DoraSDK.sendEvent(
                                name = name, type = type, params = extras
                            )
                        }
                        Logger2.log(
                            "Send stat", "Stat name = $name, type = $type, extras = $extras"
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        /**
         * The text the settings screen's version entry shows and shares: app, app version, SDK
         * version and client key.
         */
        fun getAppInfo(): String {
            // The first line reads "<package> <versionName> (<versionCode>)", followed by the SDK
            // version line and the client key line.
            val versionInfo = getAppVersionInfo(appContext)
            return "${appContext.packageName} ${versionInfo.appVersionName} (${versionInfo.getAppVersionCode()})\n" +
                    "SDK 7.0.18.1119\n" +
                    "Client $clientKey"
        }

        /**
         * Goes through sendStat, so it runs asynchronously and carries only the extras that
         * sendStat adds.
         */
        fun onAppInfoShared() {
            sendStat("settings_app_info_shared", "CDO_STAT_V7_SETTINGS")
        }

        /**
         * Affects only the in-memory flag read by isSdkEnabled; nothing is persisted, so the value
         * is lost when the process restarts.
         */
        fun setSdkEnabled(enabled: Boolean) {
            isEnabled = enabled
        }
    }


}
