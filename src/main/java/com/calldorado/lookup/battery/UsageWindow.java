/*
 * Holds a start and end time and exposes one flow for each boundary. startFlow gives the monitor's
 * state changes, filtered per collector, and endFlow gives a ticker keyed on endTime. Each falls
 * back to an alternative flow when Connectivity.isEnabled rejects its time. runIfAllowed shares
 * the started flag with AtomicFlagScope.runWithFlag to gate repeated runs.
 */
package com.calldorado.lookup.battery;

import com.calldorado.lookup.cache.Idle;
import com.calldorado.lookup.cache.Tier;
import com.calldorado.lookup.crypto.AtomicFlagScope;
import com.calldorado.lookup.crypto.Connectivity;
import com.calldorado.lookup.flow3.DistinctFlow;
import com.calldorado.lookup.flow3.NetworkStateMonitor;
import com.calldorado.lookup.network.ticker.ProbeTimings;
import com.calldorado.lookup.network.ticker.TickerFlows;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.coroutines.Continuation;

public final class UsageWindow implements ProbeTimings {
    public final long endTime;
    public final NetworkStateMonitor state;
    public final long startTime;
    /**
     * Starts false, so the first call for any tier goes ahead. runWithFlag receives this same
     * AtomicBoolean.
     */
    public final AtomicBoolean started = new AtomicBoolean(false);

    public UsageWindow(long startTime, long endTime, NetworkStateMonitor state) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.state = state;
    }

    // An idle tier is skipped once a run has already started.
    public static final Object runIfAllowed(UsageWindow window, Tier tier, Continuation continuation) {
        // Only the case of an Idle tier with started set returns null without running; any other
        // tier always reaches runWithFlag.
        return !(tier instanceof Idle) || !window.started.get()
                ? AtomicFlagScope.runWithFlag(window.started, new GuardedRunBlock(window, tier, null), continuation)
                : null;
    }

    @Override
    public final long getStartTime() {
        return this.startTime;
    }

    @Override
    public final kotlinx.coroutines.flow.Flow startFlow() {
        return Connectivity.isEnabled(this.startTime) ? activeFlow() : kotlinx.coroutines.flow.h_2.p();
    }

    @Override
    public final long getEndTime() {
        return this.endTime;
    }

    @Override
    public final kotlinx.coroutines.flow.Flow endFlow() {
        return Connectivity.isEnabled(this.endTime) ? windowFlow() : kotlinx.coroutines.flow.h_2.p();
    }

    public final kotlinx.coroutines.flow.Flow activeFlow() {
        // isAvailable is checked once, when the flow is built, not each time it is collected.
        return new FilteredFlow((Boolean) this.state.isAvailable.invoke() ? new DistinctFlow(this.state.states) : kotlinx.coroutines.flow.h_2.p(), this);
    }

    public final kotlinx.coroutines.flow.Flow windowFlow() {
        return TickerFlows.createTicker(this.endTime, new TickerBlock(this, null));
    }
}
