package com.calldorado.lookup.dispatch;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public abstract class DispatcherProvider {
    /**
     * Returns Dispatchers.IO on every call; keeps no state of its own.
     */
    public static final CoroutineDispatcher getDispatcher() {
        CoroutineDispatcher d = Dispatchers.getIO();
        return d;
    }
}
