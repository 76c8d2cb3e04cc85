/*
 * Turns cached device records into Gson JSON. Each DeviceInfo becomes one JsonObject, and a
 * CachedItems batch becomes a JsonArray of those objects. The string form uses the batch's own
 * source as the client. Property names come from ApiClient.resolveKey, so the keys actually
 * written depend on that client rather than on the literals here.
 */
package com.calldorado.lookup.serialization

import com.calldorado.lookup.dao.ApiClient
import com.calldorado.lookup.device.DeviceInfo
import com.calldorado.lookup.request2.CachedItems
import com.google.gson.JsonArray
import com.google.gson.JsonObject

// Each property key is looked up through the client before it is written.
internal suspend fun serializeEvent(deviceInfo: DeviceInfo, apiClient: ApiClient): JsonObject {
    // Builds a new object on each call and writes 18 fields in this order; if two keys resolve to
    // the same name, addProperty keeps the later value.
    return JsonObject().also { obj ->
        obj.addProperty(apiClient.resolveKey("cipher"), deviceInfo.name)
        obj.addProperty(apiClient.resolveKey("carry"), deviceInfo.osVersion)
        obj.addProperty(apiClient.resolveKey("chorus_actions"), deviceInfo.appVersion)
        obj.addProperty(apiClient.resolveKey("codex"), deviceInfo.sdkLevel)
        obj.addProperty(apiClient.resolveKey("app_session"), deviceInfo.locale)
        obj.addProperty(apiClient.resolveKey("collect"), deviceInfo.screenDensity)
        obj.addProperty(apiClient.resolveKey("commendation"), deviceInfo.totalMemory)
        obj.addProperty(apiClient.resolveKey("comment_meta"), deviceInfo.freeMemory)
        obj.addProperty(apiClient.resolveKey("commentary"), deviceInfo.carrier)
        obj.addProperty(apiClient.resolveKey("commentate"), deviceInfo.rooted)
        obj.addProperty(apiClient.resolveKey("commentator"), deviceInfo.charging)
        obj.addProperty(apiClient.resolveKey("communication"), deviceInfo.networkType)
        obj.addProperty(apiClient.resolveKey("compositor"), deviceInfo.countryCode)
        obj.addProperty(apiClient.resolveKey("conclusion"), deviceInfo.manufacturer)
        obj.addProperty(apiClient.resolveKey("construction"), deviceInfo.model)
        obj.addProperty(apiClient.resolveKey("concealment"), deviceInfo.timezone)
        obj.addProperty(apiClient.resolveKey("convey"), deviceInfo.packageName)
        obj.addProperty(apiClient.resolveKey("copy"), deviceInfo.appName)
    }
}

/**
 * Items are serialized one after another in list order, so three cached items give three objects,
 * and an empty list gives an empty array.
 */
internal suspend fun serializeBatch(cachedItems: CachedItems, apiClient: ApiClient): JsonArray {
    return JsonArray().also { array ->
        cachedItems.items.forEach { deviceInfo ->
            array.add(serializeEvent(deviceInfo, apiClient))
        }
    }
}

/**
 * Passes the batch's source as the client, and toString yields compact JSON text.
 */
internal suspend fun serializeBatchToString(cachedItems: CachedItems): String {
    return serializeBatch(cachedItems, cachedItems.source).toString()
}
