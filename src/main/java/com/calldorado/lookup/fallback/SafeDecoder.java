/*
 * Decodes a string through LookupCodec and returns the given fallback whenever decoding throws
 * anything.
 */
package com.calldorado.lookup.fallback;

import com.calldorado.lookup.config3.LookupCodec;

import kotlin.Result;
import kotlin.ResultKt;

public abstract class SafeDecoder {
    public static final String decodeOrDefault(String encoded, String fallback) {
        Object result;
        try {
            result = LookupCodec.INSTANCE.decodeString(encoded);
        } catch (Throwable error) {
            // Any Throwable, including Errors, becomes a Result.Failure, so the cast below only
            // sees a decoded value.
            result = ResultKt.createFailure(error);
        }
        return (String) (!(result instanceof Result.Failure) ? result : fallback);
    }
}
