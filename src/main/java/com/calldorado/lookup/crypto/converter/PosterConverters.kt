package com.calldorado.lookup.crypto.converter

import com.google.gson.JsonArray
import com.google.gson.JsonParser

/**
 * Stores the poster phone_in list as a JSON array of ints.
 */
class PosterConverters {
    fun toJson(items: List<Int>): String = JsonArray().apply { items.forEach { add(it) } }.toString()

    fun fromJson(json: String): List<Int> = JsonParser.parseString(json).asJsonArray.map { it.asInt }
}
