/*
 * Returns the Loader singleton at once, never suspending and never using the continuation.
 */
package com.calldorado.lookup;

import com.calldorado.lookup.settings2.Loader;

import kotlin.coroutines.Continuation;

public final class UnitProviderKt {
  public static final Object getUnit(Continuation<? super Loader> continuation) {
    return Loader.INSTANCE;
  }
}
