/*
 * Passes Android network callback events to channel.y of the ConnectivityMonitor it was built
 * with. A capability change passes the monitor's currentState, and a lost network passes its
 * initialState.
 */
package com.calldorado.lookup.cache3;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.calldorado.lookup.flow3.ConnectivityMonitor;
import com.calldorado.lookup.dispatch2.AbstractTask;
import com.calldorado.lookup.cache.base.BaseCacheEntry;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final ConnectivityMonitor state;
    public NetworkStateCallback(ConnectivityMonitor state) {
        super();
        this.state = state;
    }
    @Override
    public final void onCapabilitiesChanged(Network network,
                                      NetworkCapabilities networkCapabilities) {
        // The Network and NetworkCapabilities arguments are not read, so every capability change
        // passes the same currentState.
        BaseCacheEntry toEmit = state.currentState;
        state.channel.y(toEmit);
    }
    @Override
    public final void onLost(Network network) {
        ConnectivityMonitor monitor = state;
        AbstractTask scope = monitor.scope;
        monitor.channel.y(monitor.initialState);
    }
}
