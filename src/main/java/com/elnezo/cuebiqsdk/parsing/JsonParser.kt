/*
 * One shared Jackson mapper. The Kotlin module builds data classes through their constructors, and
 * singleton support keeps Kotlin objects as their single instance on read. Extra JSON properties
 * are ignored, and beans with no properties are written as {} instead of failing.
 */
package com.elnezo.cuebiqsdk.parsing

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.module.kotlin.KotlinFeature
import com.fasterxml.jackson.module.kotlin.KotlinModule

/**
 * JSON reading and writing of the raw models, for storage and for the server calls.
 */
class JsonParser {

    val mapper: ObjectMapper = ObjectMapper()
        .registerModule(KotlinModule.Builder().enable(KotlinFeature.SingletonSupport).build())
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)

    fun toJson(value: Any): String = mapper.writeValueAsString(value)

    /**
     * Throws Jackson exceptions on malformed JSON or on a missing non-null constructor value.
     * SDKStatusAccessor catches these and turns them into an accessor error.
     */
    fun <T> fromJson(json: String, type: Class<T>): T = mapper.readValue(json, type)
}
