/*
 * Supplies a probe's start and end times and the flows tied to them. startFlow runs
 * Connectivity.check on the start time and returns an empty flow. When the check passes for the
 * end time, activeFlow returns a ticker built from the end time and a TickerBlock bound to this
 * instance; otherwise it returns an empty flow.
 */
package com.calldorado.lookup.core;

import com.calldorado.lookup.battery.BatteryLevelReader;
import com.calldorado.lookup.crypto.Connectivity;
import com.calldorado.lookup.network.ticker.ProbeTimings;
import com.calldorado.lookup.network.ticker.TickerFlows;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class TimeRangeSource implements ProbeTimings {
    public final long startMillis;
    public final long endMillis;
    public final BatteryLevelReader source;

    public TimeRangeSource(long startMillis, long endMillis, BatteryLevelReader source) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.source = source;
    }

    @Override  // com.calldorado.lookup.network.ticker.ProbeTimings
    public final long getStartMillis() {
        return this.startMillis;
    }

    @Override  // com.calldorado.lookup.network.ticker.ProbeTimings
    public final Flow startFlow() {
        Connectivity.check(this.startMillis);
        return FlowKt.emptyFlow();
    }

    @Override  // com.calldorado.lookup.network.ticker.ProbeTimings
    public final long getEndMillis() {
        return this.endMillis;
    }

    @Override  // com.calldorado.lookup.network.ticker.ProbeTimings
    public final Flow activeFlow() {
        return Connectivity.check(this.endMillis) ? buildWindowFlow() : FlowKt.emptyFlow();
    }

    /**
     * TickerBlock receives this source, so the ticker's work can reach its times and battery
     * reader.
     */
    public final Flow buildWindowFlow() {
        return TickerFlows.createTicker(this.endMillis, new TickerBlock(this, null));
    }
}
