/*
 * Wraps Android's ConnectivityManager so that callers never deal with a missing manager. The
 * constructor looks up the service once. When that fails or yields another type, the field stays
 * null and every method degrades instead of throwing: lookups return null, getAllNetworks returns
 * an empty list, and register and unregister do nothing. getCapabilitySnapshot condenses a
 * network's capabilities into a NetworkCapsSnapshot built from three transport checks.
 */
package com.calldorado.lookup.network2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import com.calldorado.lookup.bluetooth.NetworkProvider;
import com.calldorado.lookup.cache3.NetworkCapsSnapshot;
import com.calldorado.lookup.flow3.ConnectivityMonitor;
import com.calldorado.lookup.network3.NetworkUtils;

import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class ConnectivityHelper implements NetworkProvider {
    /**
     * Null when the service was unavailable, so every method checks it before use.
     */
    public final ConnectivityManager connectivityManager;

    public ConnectivityHelper(Context context) {
        // Any failure while looking up the service leaves the manager null.
        Object result;
        try {
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
            Object systemService = context.getApplicationContext().getSystemService("connectivity");
            // A non-null service of some other type is stored as a successful null rather than a
            // failure.
            result = Result.constructor_impl(systemService instanceof ConnectivityManager
                    ? (ConnectivityManager) systemService : null);
        } catch (Throwable e) {
            result = Result.constructor_impl(ResultKt.createFailure(e));
        }
        // Unwraps the Result: a success value, possibly null, is kept and a failure becomes null.
        this.connectivityManager = (ConnectivityManager) (!Result.isFailure_impl(result) ? result : null);
    }

    public final Network getActiveNetwork() {
        ConnectivityManager manager = this.connectivityManager;
        // Also null when the system reports no active network.
        return manager != null ? manager.getActiveNetwork() : null;
    }

    public final NetworkInfo getNetworkInfo(Network network) {
        if (network == null) {
            return null;
        }
        ConnectivityManager manager = this.connectivityManager;
        return manager != null ? manager.getNetworkInfo(network) : null;
    }

    public final void registerCallback(NetworkRequest request, ConnectivityMonitor monitor) {
        ConnectivityManager manager = this.connectivityManager;
        if (manager != null) {
            // ConnectivityManager tracks the callback object itself, so unregisterCallback must
            // receive a monitor holding this same callback instance.
            manager.registerNetworkCallback(request, monitor.callback);
        }
    }

    public final List getAllNetworks() {
        ConnectivityManager manager = this.connectivityManager;
        Network[] allNetworks;
        List networks;
        if (manager != null && (allNetworks = manager.getAllNetworks()) != null) {
            // Null entries in the system's array are dropped.
            networks = ArraysKt.filterNotNull(allNetworks);
        } else {
            networks = null;
        }
        // Callers never get null: a missing manager or a null array gives an empty list.
        return networks == null ? CollectionsKt.emptyList() : networks;
    }

    public final void unregisterCallback(ConnectivityMonitor monitor) {
        ConnectivityManager manager = this.connectivityManager;
        if (manager != null) {
            manager.unregisterNetworkCallback(monitor.callback);
        }
    }

    public final NetworkCapsSnapshot getCapabilitySnapshot(Network network) {
        if (network != null) {
            ConnectivityManager manager = this.connectivityManager;
            if (manager != null) {
                NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
                if (capabilities != null) {
                    // Transport ids 1, 0 and 4 are passed positionally in that order, so swapping
                    // them changes which snapshot field each check fills.
                    return new NetworkCapsSnapshot(NetworkUtils.hasTransportSafe(capabilities, 1),
                            NetworkUtils.hasTransportSafe(capabilities, 0),
                            NetworkUtils.hasTransportSafe(capabilities, 4));
                }
            }
        }

        // Reached when the network, the manager or its capabilities is null.
        return null;
    }
}
