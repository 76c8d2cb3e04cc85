package com.calldorado.lookup.config3

import com.google.gson.JsonObject

object LookupCodec {
    /**
     * Volatile, so a provider set on one thread is seen by decoding on others; until it is set,
     * every decode throws.
     */
    @Volatile
    @JvmField
    var mapProvider: () -> Map<String, String> = ThrowingProvider

    @JvmField
    val charRangeLazy: Lazy<CharRange> = lazy(CharRangeProvider)

    @JvmField
    val separatorCharLazy: Lazy<Char> = lazy(SeparatorCharProvider)

    /**
     * Decodes a value obfuscated via [obfuscateMap] and resolves it to an integer.
     *
     * @param key the plaintext index or identifier whose obfuscated entry is to be decoded
     * @return the decoded integer value
     */
    fun decodeInt(key: Int): Int =
        decodeValue(mapProvider.invoke(), key.toString()).toInt()

    /**
     * Decodes a value obfuscated via [obfuscateMap] and resolves it to a string.
     *
     * @param key the plaintext index or identifier whose obfuscated entry is to be decoded
     * @return the decoded string value
     */
    fun decodeString(key: String): String =
        decodeValue(mapProvider.invoke(), key)

    /**
     * Looks up the entry for [key] via [obfuscateKey], keeps only digits, [separatorChar] and '-',
     * splits it into byte values and reads those as UTF-8.
     *
     * @throws Throwable with [key] as message when no entry exists
     */
    fun decodeValue(
        map: Map<String, String>,
        key: String,
    ): String =
        (map[obfuscateKey(key)] ?: throw Throwable(key))
            .filter { it.isDigit() || it == separatorChar() || it == '-' }
            .split(separatorChar())
            .filter { it.isNotEmpty() }
            .map { it.toInt().toByte() }
            .toByteArray()
            .decodeToString()

    /**
     * Transforms a [JsonObject] into a map with obfuscated keys and values.
     * Each value starts with a random alphabet character that is not [separatorChar], followed by its
     * byte values joined by [separatorChar], each byte followed by a random alphabet character.
     */
    fun obfuscateMap(jsonObject: JsonObject): Map<String, String> {
        val tempMap = mutableMapOf<String, String>()

        jsonObject.keySet().forEach { key ->
            val obfuscatedKey = obfuscateKey(key)
            // A non-primitive value makes asString throw. Non-ASCII bytes are negative, for
            // example -61, which is why decoding keeps '-'.
            val bytes = jsonObject[key].asString.toByteArray()
            // Noise must never be a digit or '-', or decoding would merge it into a byte value;
            // separators that end up as noise only produce empty tokens, which are dropped.
            val prefix = listOf(charRange().toList().filter { it != separatorChar() }.random())
            // For "Ab": "65", separator, noise, "98", noise, which decodes back to 65 and 98.
            val tokens = bytes
                .mapIndexed { index, byte -> "${byte.toInt()}${if (index != bytes.lastIndex) separatorChar() else ""}" }
                .flatMap { listOf(it, charRange().random()) }
            tempMap[obfuscatedKey] = (prefix + tokens).joinToString("")
        }

        return tempMap
    }

    /** @return the alphabet used for noise characters */
    fun charRange(): CharRange = charRangeLazy.value

    /** @return the character separating byte values in an encoded value */
    fun separatorChar(): Char = separatorCharLazy.value

    /**
     * Joins the UTF-8 byte values of [s] as decimal numbers and reverses the result.
     */
    fun obfuscateKey(s: String): String =
        s.toByteArray().map { it.toInt() }.joinToString("").reversed()
}
