/*
 * Serializes lookup data to JSON. toJsonObject copies two query fields into a Gson JsonObject
 * under keys decoded from LookupCodec. fetchJsonString renders a DeviceReport through
 * writeDeviceInfo and returns its string form.
 */
package com.calldorado.lookup.cache

import com.calldorado.lookup.config3.LookupCodec
import com.calldorado.lookup.dispatch2.request.model.LookupQuery
import com.calldorado.lookup.report.DeviceReport
import com.calldorado.lookup.json.writeDeviceInfo
import com.google.gson.JsonObject

object LookupJson {

    fun toJsonObject(query: LookupQuery): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty(LookupCodec.decodeString("attachment"), query.attachment)
        jsonObject.addProperty(LookupCodec.decodeString("candidates"), query.candidates)
        return jsonObject
    }

    suspend fun fetchJsonString(report: DeviceReport): String {
        return writeDeviceInfo(report).toString()
    }
}
