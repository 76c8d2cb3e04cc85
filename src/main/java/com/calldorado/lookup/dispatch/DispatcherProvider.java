/*
 * Returns the dispatcher given by e1.b(), asking e1 again on each call.
 */
package com.calldorado.lookup.dispatch;

import kotlinx.coroutines.e1;
import kotlinx.coroutines.k0;

public abstract class DispatcherProvider {
    public static final k0 getDispatcher() {
        k0 d = e1.b();
        return d;
    }
}
