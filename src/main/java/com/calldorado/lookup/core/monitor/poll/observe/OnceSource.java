/*
 * Probe source with start and end times built on a NetworkStateMonitor, whose work shares one
 * started flag. When Connectivity.check passes for the start time, startFlow returns configFlow.
 * That is the monitor's state flow in a BufferedFlow when the API config check is true, or an
 * empty flow otherwise, and either way it is wrapped in ObservedFlow with this source. When the
 * check passes for the end time, activeFlow returns a ticker on the end time with an
 * OnceWindowBlock. tryStart decides, per incoming state, whether to run OnceStartBlock under the
 * started flag.
 */
package com.calldorado.lookup.core.monitor.poll.observe;

import com.calldorado.lookup.cache.Idle;
import com.calldorado.lookup.cache.Tier;
import com.calldorado.lookup.crypto.AtomicFlagScope;
import com.calldorado.lookup.crypto.Connectivity;
import com.calldorado.lookup.flow3.BufferedFlow;
import com.calldorado.lookup.flow3.NetworkStateMonitor;
import com.calldorado.lookup.network.ticker.ProbeTimings;
import com.calldorado.lookup.network.ticker.TickerFlows;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class OnceSource implements ProbeTimings {
    public final long startTime;
    public final long endTime;
    public final NetworkStateMonitor config;
    /**
     * Begins false; tryStart reads it and passes it to AtomicFlagScope.withFlag.
     */
    public final AtomicBoolean started;

    public OnceSource(long startTime, long endTime, NetworkStateMonitor config) {
        super();
        this.startTime = startTime;
        this.endTime = endTime;
        this.config = config;
        this.started = new AtomicBoolean(false);
    }

    // Skips an idle state once started; otherwise runs the start block under the flag
    public static final Object tryStart(OnceSource source, Tier state, Continuation continuation) {
        Object result;
        // Example: an Idle state after the flag is set returns null without running the block; an
        // Idle state before that, or any non-Idle state, goes to withFlag.
        if(state instanceof Idle && source.started.get()) {
            result = null;
        } else {
            result = AtomicFlagScope.withFlag(source.started, new OnceStartBlock(source, state, null), continuation);
        }

        return result;
    }

    @Override  // com.calldorado.lookup.network.ticker.ProbeTimings
    public final long getStartMillis() {
        return this.startTime;
    }

    @Override  // com.calldorado.lookup.network.ticker.ProbeTimings
    public final Flow startFlow() {
        return Connectivity.check(this.startTime) ? configFlow() : FlowKt.emptyFlow();
    }

    @Override  // com.calldorado.lookup.network.ticker.ProbeTimings
    public final long getEndMillis() {
        return this.endTime;
    }

    @Override  // com.calldorado.lookup.network.ticker.ProbeTimings
    public final Flow activeFlow() {
        return Connectivity.check(this.endTime) ? buildOnceWindowFlow() : FlowKt.emptyFlow();
    }

    public final Flow configFlow() {
        NetworkStateMonitor config = this.config;
        Flow inner = ((Boolean) config.apiConfigEnabled.invoke()).booleanValue() ? new BufferedFlow(config.stateFlow) : FlowKt.emptyFlow();
        return new ObservedFlow(inner, this);
    }

    public final Flow buildOnceWindowFlow() {
        return TickerFlows.createTicker(this.endTime, new OnceWindowBlock(this, null));
    }
}
