/*
 * Stateless Marker2 singleton, shared through INSTANCE instead of new instances.
 */
package com.calldorado.lookup.dispatch2.handler.callbacks.defaults;

import com.calldorado.lookup.dispatch2.Marker2;

public final class DefaultCallback implements Marker2
{
    public static final DefaultCallback INSTANCE = new DefaultCallback();
}
