/*
 * A singleton that implements l0 by passing every call through to one l0 obtained from
 * Coroutines.exceptionHandler() when the instance is built.
 */
package com.calldorado.lookup.crypto;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.l0;

import com.calldorado.lookup.flow.scope.Coroutines;

public final class CoroutineScopeWrapper implements l0 {
    public static final CoroutineScopeWrapper INSTANCE = new CoroutineScopeWrapper();
    /**
     * INSTANCE is created when the class loads, so every caller that uses it shares this one
     * delegate.
     */
    public final l0 scope = Coroutines.exceptionHandler();
    @Override
    public final CoroutineContext.Element get(CoroutineContext.Key key) {
        return scope.get(key);
    }
    @Override
    public final Object fold(Object initial, Function2 operation) {
        return scope.fold(initial, operation);
    }
    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return scope.plus(context);
    }
    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key key) {
        return scope.minusKey(key);
    }
    @Override
    public final CoroutineContext.Key getKey() {
        return scope.getKey();
    }
    @Override
    public final void z(CoroutineContext context, Throwable exception) {
        // The context and throwable are forwarded unchanged.
        scope.z(context, exception);
    }
}
