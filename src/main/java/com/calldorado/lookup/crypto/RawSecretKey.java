/*
 * A SecretKey that returns the algorithm, format and byte array given to its constructor, exactly
 * as passed. getEncoded returns the stored array itself, so a caller that changes it changes the
 * key for every later user.
 */
package com.calldorado.lookup.crypto;

import javax.crypto.SecretKey;

public final class RawSecretKey implements SecretKey {
    public final String algorithm;
    public final String format;
    public final byte[] encoded;
    public RawSecretKey(String algorithm, String format, byte[] encoded) {
        this.algorithm = algorithm;
        this.format = format;
        this.encoded = encoded;
    }
    @Override
    public final String getAlgorithm() {
        return algorithm;
    }
    @Override
    public final byte[] getEncoded() {
        return encoded;
    }
    @Override
    public final String getFormat() {
        return format;
    }
}
