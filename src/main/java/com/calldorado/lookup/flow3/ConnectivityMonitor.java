/*
 * Groups a scope, a channel and a starting state with a NetworkStateCallback bound to this
 * monitor, which reads these fields when network events arrive. initialState and currentState both
 * hold the constructor's state and are final, so they stay the same object.
 */
package com.calldorado.lookup.flow3;

import com.calldorado.lookup.dispatch2.AbstractTask;
import com.calldorado.lookup.cache3.NetworkStateCallback;
import com.calldorado.lookup.cache.base.BaseCacheEntry;

import kotlinx.coroutines.channels.t;

public final class ConnectivityMonitor {
    public final BaseCacheEntry initialState;
    public final t channel;
    public final AbstractTask scope;
    public final BaseCacheEntry currentState;
    public final NetworkStateCallback callback;


    public ConnectivityMonitor(AbstractTask scope,
                               BaseCacheEntry state,
                               t channel) {
        this.initialState = state;
        this.channel = channel;
        this.scope = scope;
        this.currentState = state;
        // The callback is made after the fields it reads have been assigned.
        this.callback = new NetworkStateCallback(this);
    }
}
