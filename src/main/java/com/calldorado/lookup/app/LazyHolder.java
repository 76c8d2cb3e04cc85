/*
 * Holds one process-wide Lazy whose value LazyInitializer builds on first access.
 */
package com.calldorado.lookup.app;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class LazyHolder {
    public static final Lazy lazyInstance = LazyKt.lazy(LazyInitializer.INSTANCE);
}
