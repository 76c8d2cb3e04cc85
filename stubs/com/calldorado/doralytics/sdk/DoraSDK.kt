// Stand-in for Calldorado's Doralytics SDK (com.calldorado.doralytics.sdk.DoraSDK, not served by any registry):
// stats events and remote config, kept locally. Events are appended to files/dora_events.jsonl. Config groups
// are JSON objects cached in the shared preferences "dora_config", refreshed from the app's Firebase Remote
// Config (one JSON string per group key, e.g. "cdo_app") when Firebase is set up.
package com.calldorado.doralytics.sdk

import android.content.Context
import android.content.SharedPreferences
import com.calldorado.doralytics.sdk.base.DoraEventValue
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.json.JSONObject
import java.io.File
import java.util.UUID

object DoraSDK {

    private val GROUPS = listOf(
        "cdo_custom", "cdo_ads", "cdo_app", "cdo_wic", "cdo_aftercall",
        "cdo_news", "cdo_weather", "cdo_web", "cdo_thirdparty"
    )

    private var context: Context? = null
    private var token: String? = null
    private var appKey: String? = null
    private val customParams = HashMap<String, Any?>()

    private fun prefs(): SharedPreferences =
        context!!.getSharedPreferences("dora_config", Context.MODE_PRIVATE)

    @JvmStatic
    fun init(
        context: Context,
        token: String?,
        appKey: String?,
        params: HashMap<String, String>,
        configReadyListener: () -> Unit
    ) {
        this.context = context.applicationContext
        this.token = token
        this.appKey = appKey
        customParams.putAll(params)
        updateConfigs()
        configReadyListener()
    }

    /** Copies each config group from Firebase Remote Config into the local cache, when Firebase is set up. */
    @JvmStatic
    fun updateConfigs() {
        val ctx = context ?: return
        if (FirebaseApp.getApps(ctx).isEmpty()) return
        val remote = FirebaseRemoteConfig.getInstance()
        val editor = prefs().edit()
        for (group in GROUPS) {
            val value = remote.getString(group)
            if (value.isNotBlank()) editor.putString(group, value)
        }
        editor.apply()
    }

    @JvmStatic
    fun getClientKey(): String {
        val p = prefs()
        return p.getString("client_key", null) ?: UUID.randomUUID().toString().also {
            p.edit().putString("client_key", it).apply()
        }
    }

    private fun group(group: String): JSONObject =
        context?.let { prefs().getString(group, null) }?.let { JSONObject(it) } ?: JSONObject()

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> getConfigValue(group: String, name: String, defaultValue: T): T {
        val json = group(group)
        if (!json.has(name)) return defaultValue
        return when (defaultValue) {
            is Boolean -> json.getBoolean(name)
            is Int -> json.getInt(name)
            is Long -> json.getLong(name)
            is Double -> json.getDouble(name)
            else -> json.getString(name)
        } as T
    }

    @JvmStatic
    fun getConfigValue(group: String, name: String, defaultValue: String?): String {
        val json = group(group)
        return if (json.has(name)) json.getString(name) else defaultValue ?: ""
    }

    @JvmStatic
    fun getConfigGroupMap(group: String): HashMap<String, Any?> {
        val json = group(group)
        val map = HashMap<String, Any?>()
        json.keys().forEach { map[it] = json.get(it) }
        return map
    }

    @JvmStatic
    fun setCustomParams(params: Map<String, Any?>) {
        customParams.putAll(params)
    }

    @JvmStatic
    fun setCustomParam(key: String, value: Any?) {
        customParams[key] = value
    }

    @JvmStatic
    fun sendEvent(name: String, type: String, value: DoraEventValue? = null, params: Map<String, String> = emptyMap()) {
        val ctx = context ?: return
        val event = JSONObject()
            .put("name", name)
            .put("type", type)
            .put("time", System.currentTimeMillis())
            .put("params", JSONObject(params))
            .put("custom", JSONObject(customParams.mapValues { it.value?.toString() }))
        if (value != null) event.put("value", value.value).put("currency", value.currency)
        synchronized(this) {
            File(ctx.filesDir, "dora_events.jsonl").appendText(event.toString() + "\n")
        }
    }
}
