/*
 * Holds the process-wide application context in a volatile static and, on init, installs the cache
 * map provider on LookupCodec.
 */
package com.calldorado.lookup.receiver;

import android.content.Context;

import com.calldorado.lookup.config3.LookupCodec;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class AppContextHolder {
    public static final AppContextHolder instance = new AppContextHolder();
    public static final Lazy lazyDefault = LazyKt.lazy(CompressedResourceLoader.INSTANCE);

    public static volatile Context appContext;

    public final void init(Context context) {
        // Keeps the application context rather than the caller's, and throws NullPointerException
        // if init gets a null context.
        appContext = context.getApplicationContext();
        LookupCodec.mapProvider = CacheMapProvider.INSTANCE;
    }
}
