/*
 * Holds a start and an end time in milliseconds, plus a PermissionScanner, and exposes them
 * through ProbeTimings, with one flow for each bound. startFlow always returns h_2.p(). endFlow
 * returns a ticker built on endMillis when Connectivity.isEnabled accepts the end time, and
 * h_2.p() when it does not.
 */
package com.calldorado.lookup.bluetooth.source;

import com.calldorado.lookup.core.PermissionScanner;
import com.calldorado.lookup.crypto.Connectivity;
import com.calldorado.lookup.network.ticker.ProbeTimings;
import com.calldorado.lookup.network.ticker.TickerFlows;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.h_2;

public final class TimedFlowSource implements ProbeTimings {
    public final long startMillis;
    public final long endMillis;
    public final PermissionScanner config;
    public TimedFlowSource(long startMillis,
                           long endMillis,
                           PermissionScanner config) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.config = config;
    }
    @Override
    public final long getStartMillis() {
        return startMillis;
    }
    @Override
    public final Flow startFlow() {
        // The result of this check is dropped, so the flow returned below is the same whatever it
        // gives.
        Connectivity.isEnabled(startMillis);
        return h_2.p();
    }
    @Override
    public final long getEndMillis() {
        return endMillis;
    }
    @Override
    public final Flow endFlow() {
        boolean ok = Connectivity.isEnabled(endMillis);
        return ok ? createFlow() : h_2.p();
    }

    public final Flow createFlow() {
        // The ticker is keyed on endMillis, and TickerLambda gets this source and null as its
        // second argument.
        return TickerFlows.createTicker(endMillis, new TickerLambda(this, null));
    }

}
