package com.calldorado.lookup.crypto

import android.util.Base64
import com.calldorado.lookup.config3.LookupCodec
import com.calldorado.lookup.db.EncryptedPayload
import com.google.gson.JsonObject
import java.io.ByteArrayOutputStream
import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import java.util.Locale
import java.util.zip.GZIPOutputStream
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import kotlin.random.Random

object RequestEncryptor {

    /**
     * Builds the encrypted request.
     *
     * @param config provides algorithm names and the public key.
     * @param phoneNumber value stored in the encrypted payload.
     * @param version first route component.
     * @param countryCode second route component.
     * @param deviceInfo value stored Base64-encoded in the payload.
     * @param metadata extra metadata included in the payload.
     * @return [EncryptedPayload] holding headers, body, and the symmetric key.
     */
    fun buildRequest(
        config: CryptoConfig,
        encoder: Base64Encoder,
        phoneNumber: String,
        version: String,
        countryCode: String,
        deviceInfo: String,
        metadata: Map<String, String>
    ): EncryptedPayload {
        // Convert device info JSON to Base64 so it can live inside the payload.
        val encodedDeviceInfo =
            Base64.encodeToString(deviceInfo.toByteArray(StandardCharsets.UTF_8), Base64.NO_WRAP)

        // Route format: /<version>/<countryCode>
        val route = "/$version/$countryCode"

        // Base JSON object that will be encrypted.
        val basePayload = JsonObject().apply {
            addProperty(LookupCodec.decodeString("distracted"), phoneNumber)
            addProperty(LookupCodec.decodeString("dispatch"), encodedDeviceInfo)
            addProperty(LookupCodec.decodeString("distracted_driving"), route)
            add(LookupCodec.decodeString("download_failed"), JsonObject().also { meta ->
                metadata.forEach { (key, value) -> meta.addProperty(key, value) }
            })
        }
        val payloadBytes = basePayload.toString().toByteArray(StandardCharsets.UTF_8)

        // Generate the symmetric key that will encrypt the payload.
        val aesKey = KeyGenerator.getInstance(config.keyAlgorithm()).run {
            init(config.keySize(), SecureRandom())
            generateKey()
        }

        // Wrap the symmetric key with the configured public key.
        val rsaPublicKey = KeyFactory.getInstance(config.keyFactoryAlgorithm())
            .generatePublic(X509EncodedKeySpec(config.publicKeyBytes()))
        val encodedKey = aesKey.encoded
        val wrappedKey = Cipher.getInstance(config.cipherAlgorithm()).run {
            init(Cipher.ENCRYPT_MODE, rsaPublicKey)
            Base64.encodeToString(doFinal(encodedKey), Base64.NO_WRAP)
        }

        // Encrypt JSON payload with the symmetric key.
        val encryptedPayload = Cipher.getInstance(aesKey.algorithm).run {
            init(Cipher.ENCRYPT_MODE, aesKey)
            Base64.encodeToString(doFinal(payloadBytes), Base64.NO_WRAP)
        }

        // Combine encrypted key and payload + transport.
        val transportJson = JsonObject().apply {
            addProperty(LookupCodec.decodeString("display_name"), wrappedKey)
            addProperty(LookupCodec.decodeString("dispatch"), encryptedPayload)
        }.toString()
        val transportBytes = transportJson.toByteArray(StandardCharsets.UTF_8)
        if (transportBytes.isEmpty()) {
            throw IllegalArgumentException()
        }
        // Gzip the transport JSON.
        val compressedStream = ByteArrayOutputStream()
        GZIPOutputStream(compressedStream).use { it.write(transportBytes) }
        val zippedPayload = compressedStream.toByteArray()
        val zippedPayload64 = Base64.encodeToString(zippedPayload, Base64.NO_WRAP)

        val digestAlgorithm = config.digestAlgorithm()
        config.secondaryName()

        // Random 8-character prefix of the signature header
        val alphabet = ('a'..'f') + ('0'..'9')
        val randomName = (1..8).map { alphabet[Random.nextInt(alphabet.size - 1)] }.joinToString("")
        val randomBytes = randomName.toByteArray(StandardCharsets.UTF_8)

        // Filter bytes that are divisible by 3 (arbitrary rule). If there's fewer than 2 matches,
        // ensure we still get at least 2 inputs to the digest by using two known indices
        val filteredRandomBytes = randomBytes
            .filter { it % 3 == 0 }
            .toByteArray()
            .takeIf { it.size >= 2 }
            ?: byteArrayOf(randomBytes[0], randomBytes[2])

        val digestInput = filteredRandomBytes.plus(zippedPayload64.toByteArray())

        val digestBytes = MessageDigest
            .getInstance(digestAlgorithm)
            .digest(digestInput)

        val digestHex = digestBytes.joinToString("") { byte ->
            String.format(LookupCodec.decodeString("come_through"), byte)
        }

        // Build secondary name: the digest characters without the first 8
        val secondaryName = run {
            val normalized = digestHex.lowercase(Locale.ROOT)
            val charArray = normalized.split("")
            val combined = mutableListOf<String>()

            for (char in charArray) {
                if (char.isNotEmpty()) {
                    combined += char
                }
            }
            combined.drop(8)
        }.joinToString("")

        val names = randomName + secondaryName

        return EncryptedPayload(
            headers = mapOf(
                LookupCodec.decodeString("dagger") to LookupCodec.decodeString("daily_comments"),
                LookupCodec.decodeString("cypher") to names
            ),
            body = zippedPayload64,
            key = aesKey
        )
    }


}
