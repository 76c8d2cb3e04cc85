/*
 * Probe source for cell data between a start and an end time. When Connectivity.check passes for
 * the start time, startFlow builds enabledFlow. That flow is empty when the provider's enabled
 * check is false; otherwise it runs CellListenerSetup or SignalListenerStart, chosen by listener
 * mode, wrapped in GuardedFlow with this instance. When the check passes for the end time,
 * activeFlow builds a ticker on the end time with an EmitBlock.
 */
package com.calldorado.lookup.core.monitor;

import com.calldorado.lookup.crypto.Connectivity;
import com.calldorado.lookup.cell2.CellInfoProvider;
import com.calldorado.lookup.cell2.CellListenerSetup;
import com.calldorado.lookup.cell2.SignalListenerStart;
import com.calldorado.lookup.network.ticker.ProbeTimings;
import com.calldorado.lookup.network.ticker.TickerFlows;

import java.util.concurrent.atomic.AtomicLong;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class ConditionalSource implements ProbeTimings {
    public final long startTime;
    public final long endTime;
    public final CellInfoProvider options;
    /**
     * Starts at zero; nothing in this class changes it.
     */
    public final AtomicLong emitCount;

    public ConditionalSource(long startTime, long endTime, CellInfoProvider options) {
        super();
        this.startTime = startTime;
        this.endTime = endTime;
        this.options = options;
        this.emitCount = new AtomicLong(0L);
    }

    @Override  // com.calldorado.lookup.network.ticker.ProbeTimings
    public final long getStartMillis() {
        return this.startTime;
    }

    @Override  // com.calldorado.lookup.network.ticker.ProbeTimings
    public final Flow startFlow() {
        return Connectivity.check(this.startTime) ? enabledFlow() : FlowKt.emptyFlow();
    }

    @Override  // com.calldorado.lookup.network.ticker.ProbeTimings
    public final long getEndMillis() {
        return this.endTime;
    }

    @Override  // com.calldorado.lookup.network.ticker.ProbeTimings
    public final Flow activeFlow() {
        return Connectivity.check(this.endTime) ? buildWindowFlow() : FlowKt.emptyFlow();
    }

    public final Flow enabledFlow() {
        CellInfoProvider options = this.options;
        // The enabled check runs first, so listener mode is read only when the provider is
        // enabled.
        Flow inner = !((Boolean) options.enabledCheck.invoke()).booleanValue() ? FlowKt.emptyFlow() : FlowKt.f(((Boolean) options.listenerMode.invoke()).booleanValue() ? new CellListenerSetup(options, null) : new SignalListenerStart(options, null));
        return new GuardedFlow(inner, this);
    }

    public final Flow buildWindowFlow() {
        return TickerFlows.createTicker(this.endTime, new EmitBlock(this, null));
    }
}
