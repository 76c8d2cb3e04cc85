package com.calldorado.lookup.receiver

import com.calldorado.lookup.LookupResourceIds
import com.google.gson.JsonParser
import java.util.zip.GZIPInputStream

/**
 * Reads the encoded table, a gzip-compressed JSON object of encoded keys and values, from the
 * resource [LookupResourceIds.resourceId]. Throws when the app carries no such resource.
 */
object CompressedResourceLoader : () -> Map<String, String> {
    override fun invoke(): Map<String, String> =
        AppContextHolder.appContext.resources.openRawResource(LookupResourceIds.resourceId).use { raw ->
            val json = JsonParser.parseString(GZIPInputStream(raw).bufferedReader().readText()).asJsonObject
            json.keySet().associateWith { json[it].asString }
        }
}
