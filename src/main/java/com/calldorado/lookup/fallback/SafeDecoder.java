/*
 * Decodes a string with LookupCodec and returns the fallback instead whenever decoding throws.
 */
package com.calldorado.lookup.fallback;

import com.calldorado.lookup.config3.LookupCodec;

import kotlin.Result;
import kotlin.ResultKt;

public abstract class SafeDecoder {
    public static final String decodeOrDefault(String encoded, String fallback) {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            result = Result.constructor_impl(LookupCodec.decodeString(encoded));
        } catch (Throwable error) {
            Result.Companion companion2 = Result.Companion;
            result = Result.constructor_impl(ResultKt.createFailure(error));
        }
        // Any Throwable, Errors included, selects the fallback. A null returned by decodeString is
        // passed through, not replaced.
        return (String) (!Result.isFailure_impl(result) ? result : fallback);
    }
}
