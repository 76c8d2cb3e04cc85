/*
 * Decodes Base64 text to bytes with Android's Base64 class and the NO_WRAP flag.
 */
package com.calldorado.lookup.empty;

import android.util.Base64;

import com.calldorado.lookup.crypto.ByteDecoder;

public final class Base64Decoder implements ByteDecoder {
    public final byte[] decode(String s) {
        return Base64.decode(s, Base64.NO_WRAP);
    }
}
