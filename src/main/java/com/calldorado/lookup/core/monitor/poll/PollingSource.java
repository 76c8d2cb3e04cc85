/*
 * Probe source with start and end times, driven by UsageTracker settings. When Connectivity.check
 * passes for the start time, startFlow builds a flow from a ProcessFlowBlock over the settings'
 * session tracker and wraps it in a TransformedFlow with the settings; otherwise it is empty. When
 * the check passes for the end time, activeFlow builds a ticker on the end time with a PollBlock.
 * It wraps that in a FlowMapper and hands it to a MappingBlock to produce the returned flow.
 */
package com.calldorado.lookup.core.monitor.poll;

import com.calldorado.lookup.cache.FlowMapper;
import com.calldorado.lookup.cache.MappingBlock;
import com.calldorado.lookup.coroutines.TransformedFlow;
import com.calldorado.lookup.coroutines.UsageTracker;
import com.calldorado.lookup.crypto.Connectivity;
import com.calldorado.lookup.network.ticker.ProbeTimings;
import com.calldorado.lookup.network.ticker.TickerFlows;
import com.calldorado.lookup.process.flow.tracker.session.ProcessFlowBlock;
import com.calldorado.lookup.process.flow.ProcessTracker;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class PollingSource implements ProbeTimings {
    public final long startTime;
    public final long endTime;
    /**
     * Its session tracker is read afresh each time settingsFlow is called.
     */
    public final UsageTracker settings;

    public PollingSource(long startTime, long endTime, UsageTracker settings) {
        super();
        this.startTime = startTime;
        this.endTime = endTime;
        this.settings = settings;
    }

    @Override  // com.calldorado.lookup.network.ticker.ProbeTimings
    public final long getStartMillis() {
        return this.startTime;
    }

    @Override  // com.calldorado.lookup.network.ticker.ProbeTimings
    public final Flow startFlow() {
        return Connectivity.check(this.startTime) ? settingsFlow() : FlowKt.emptyFlow();
    }

    @Override  // com.calldorado.lookup.network.ticker.ProbeTimings
    public final long getEndMillis() {
        return this.endTime;
    }

    @Override  // com.calldorado.lookup.network.ticker.ProbeTimings
    public final Flow activeFlow() {
        return Connectivity.check(this.endTime) ? buildPollWindowFlow() : FlowKt.emptyFlow();
    }

    public final Flow settingsFlow() {
        UsageTracker settings = this.settings;
        ProcessTracker sessionState = settings.sessionState;
        Flow inner = FlowKt.f(new ProcessFlowBlock(sessionState, null));
        return new TransformedFlow(inner, settings);
    }

    public final Flow buildPollWindowFlow() {
        // PollBlock receives this source, giving the ticker's work access to its times and
        // settings.
        Flow ticker = TickerFlows.createTicker(this.endTime, new PollBlock(this, null));
        FlowMapper mapper = new FlowMapper(ticker);
        return FlowKt.v(new MappingBlock(mapper, null));
    }
}
