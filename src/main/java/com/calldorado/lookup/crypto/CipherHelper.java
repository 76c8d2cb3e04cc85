/*
 * Decrypts a byte array in one doFinal call, using a javax.crypto Cipher made from the given
 * transformation name and key.
 */
package com.calldorado.lookup.crypto;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class CipherHelper {
    public static final byte[] decrypt(Key key,
                                       byte[] ciphertext, String transformation) throws
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // Each call gets and initialises a new Cipher, so no cipher state carries over between
        // calls. Failures from lookup, init or doFinal propagate as the declared checked
        // exceptions.
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] decoded = cipher.doFinal(ciphertext);
        return decoded;
    }
}
