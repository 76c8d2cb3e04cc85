/*
 * Encrypts and decrypts strings with a symmetric key derived from a password, and passes
 * ciphertext around as Base64 text. Both directions hash the UTF-8 password with digestAlgorithm,
 * Base64-encode that hash, and hand its characters to deriveKey, which applies the salt, iteration
 * count and key length. The cipher then uses transformation with the instance's one IV. Text
 * therefore only decrypts under an instance with the same settings and the same password. The
 * OrNull and OrEmpty wrappers turn exceptions into fallback values.
 */
package com.calldorado.lookup.crypto2;

import android.util.Base64;

import com.calldorado.lookup.config3.LookupCodec;

import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.text.Charsets;

/// Class to do string encryption and decryption.
public final class StringEncryptor
{

	public final String salt;
	/**
	 * Length in bits of the key that PBEKeySpec derives.
	 */
	public final int keyLength;
	public final int base64Flags;
	public final int iterations;
	public final String transformation;
	public final String keyAlgorithm;
	public final String kdfAlgorithm;
	public final String digestAlgorithm;
	public final SecureRandom random;
	public final IvParameterSpec iv;

	// Each set bit of defaultsMask picks the built-in value for one parameter;
	// base64Flags is used when bit 4 is clear.
	public StringEncryptor(String salt, int base64Flags, int defaultsMask) {
		// Example: defaultsMask 6 sets bits 2 and 4. That gives keyLength from
		// LookupCodec.resolveInt(43), base64Flags 0 and iterations 0, and leaves every algorithm
		// name and the IV bytes null. No bit replaces salt.
		this(
			salt,
			(defaultsMask & 2) != 0 ? LookupCodec.resolveInt(43) : 0,
			(defaultsMask & 4) != 0 ? 0 : base64Flags,
			(defaultsMask & 8) != 0 ? 1 : 0,
			(defaultsMask & 0x10) != 0 ? LookupCodec.resolveString("concealment_cipher") : null,
			(defaultsMask & 0x20) != 0 ? LookupCodec.resolveString("daily_init_app_data") : null,
			(defaultsMask & 0x40) != 0 ? LookupCodec.resolveString("contact_id") : null,
			(defaultsMask & 0x80) != 0 ? LookupCodec.resolveString("content_type") : null,
			(defaultsMask & 0x100) != 0 ? LookupCodec.resolveString("conversation_db") : null,
			(defaultsMask & 0x200) != 0 ? new byte[LookupCodec.resolveInt(3111776)] : null
		);
	}

	public StringEncryptor(
		String salt,
		int keyLength,
		int base64Flags,
		int iterations,
		String transformation,
		String keyAlgorithm,
		String kdfAlgorithm,
		String digestAlgorithm,
		String randomAlgorithm,
		byte[] ivBytes
	) {
		try {
			this.salt = salt;
			this.keyLength = keyLength;
			this.base64Flags = base64Flags;
			this.iterations = iterations;
			this.transformation = transformation;
			this.keyAlgorithm = keyAlgorithm;
			this.kdfAlgorithm = kdfAlgorithm;
			this.digestAlgorithm = digestAlgorithm;
			this.random = SecureRandom.getInstance(randomAlgorithm);
			this.iv = new IvParameterSpec(ivBytes);
		} catch (Throwable thrown) {
			// Rethrows the original exception, such as a checked NoSuchAlgorithmException from
			// SecureRandom.getInstance, without wrapping it.
			throw sneakyThrow(thrown);
		}
	}

	public final String decrypt(String password, String base64DataString)
		throws InvalidAlgorithmParameterException, InvalidKeyException,
		NoSuchAlgorithmException, InvalidKeySpecException,
		BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{

		if (base64DataString == null) {
			return null;
		}

		byte[] data = Base64.decode(base64DataString, base64Flags);
		MessageDigest md = MessageDigest.getInstance(digestAlgorithm);
		String passwordHash = password;
		Charset charsetUtf8 = Charsets.UTF_8;
		// A null password throws NullPointerException here.
		byte[] byteArray2 = passwordHash.getBytes(charsetUtf8);
		md.update(byteArray2);
		byte[] hash = md.digest();
		// NO_PADDING must match encrypt; otherwise the password characters, and so the key,
		// differ.
		char[] hashChars = Base64.encodeToString(hash, Base64.NO_PADDING).toCharArray();

		SecretKey key = deriveKey(hashChars);
		Cipher cipher = Cipher.getInstance(this.transformation);
		cipher.init(Cipher.DECRYPT_MODE, key, iv, random);
		byte[] dataBytes = cipher.doFinal(data);


		return new String(dataBytes, charsetUtf8);
	}

	/**
	 * Derives raw key bytes from the password characters, the UTF-8 salt, iterations and
	 * keyLength. It then rewraps them under keyAlgorithm so that Cipher.init accepts the key for
	 * transformation.
	 */
	public final SecretKey deriveKey(char[] password) throws NoSuchAlgorithmException, InvalidKeySpecException {
		SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(kdfAlgorithm);
		PBEKeySpec keySpec = new PBEKeySpec(
			password,
			salt.getBytes(Charsets.UTF_8),
			iterations,
			keyLength
		);

		Key secretKey = secretKeyFactory.generateSecret(keySpec);
		return new SecretKeySpec(secretKey.getEncoded(), keyAlgorithm);
	}

	public final String encrypt(String password, String datastring) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if (datastring == null) { return null; }
		MessageDigest md = MessageDigest.getInstance(digestAlgorithm);
		String passwordHash = password;
		Charset charsetUtf8 = Charsets.UTF_8;
		byte[] byteArray2 = passwordHash.getBytes(charsetUtf8);
		md.update(byteArray2);
		byte[] hash = md.digest();
		char[] hashChars = Base64.encodeToString(hash, Base64.NO_PADDING).toCharArray();

		SecretKey key = deriveKey(hashChars);
		byte[] dataBytes = datastring.getBytes(charsetUtf8);

		Cipher cipher = Cipher.getInstance(this.transformation);

		cipher.init(Cipher.ENCRYPT_MODE, key, iv, random);

		byte[] data = cipher.doFinal(dataBytes);
		// Encoded with base64Flags, the same flags decrypt uses to decode.
		return Base64.encodeToString(data, base64Flags);
	}

	/**
	 * Returns null both for null input and for any exception, such as one from a null password, so
	 * callers cannot tell the two apart.
	 */
	public final String decryptOrNull(String password, String dataString) {
		try {
			return this.decrypt(password, dataString);
		} catch (Exception ignored) {
			return null;
		}
	}

	/**
	 * A failure gives an empty string, but null input still gives null, because encrypt returns it
	 * without throwing.
	 */
	public final String encryptOrEmpty(String password, String dataString) {
		try {
			return this.encrypt(password, dataString);
		} catch (Exception ignored) {
			return "";
		}
	}

	/**
	 * The cast to T is erased, so the Throwable escapes as-is without being declared; the return
	 * type only lets callers write throw.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
