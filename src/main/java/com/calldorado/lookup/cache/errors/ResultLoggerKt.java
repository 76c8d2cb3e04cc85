/*
 * Passes a Kotlin Result through unchanged, handing any failure to CrashHandler.handleFatal first.
 */
package com.calldorado.lookup.cache.errors;

import com.calldorado.lookup.cache.core.CrashHandler;

import kotlin.Result;

public abstract class ResultLoggerKt {
    public static Object log(Object obj) {
        ErrorLogger errorLogger = ErrorLogger.INSTANCE;
        Throwable exception = Result.exceptionOrNull_impl(obj);
        if (exception != null) {
            errorLogger.getClass();
            CrashHandler.INSTANCE.handleFatal(exception);
        }
        // The same result is returned, success or failure; handleFatal rethrows only
        // cancellations.
        return obj;
    }
}
