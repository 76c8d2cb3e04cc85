/*
 * Supplies the start and end event flows for a ProbeTimings window that is bounded by two long
 * values. startFlow and endFlow each first pass their own bound to Connectivity.isEnabled and
 * return an empty flow when that check fails. Otherwise the start side is built from the network
 * state monitor, and the end side from a ticker created with the end value and a FootnoteLambda
 * bound to this object.
 */
package com.calldorado.lookup.coroutines;

import com.calldorado.lookup.crypto.Connectivity;
import com.calldorado.lookup.flow3.NetworkStateMonitor;
import com.calldorado.lookup.flow3.ThrottledFlow;
import com.calldorado.lookup.network.ticker.ProbeTimings;
import com.calldorado.lookup.network.ticker.TickerFlows;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class RangedEventSource
    implements ProbeTimings
{

    public final long start;
    public final long end;
    public final NetworkStateMonitor state;

    public RangedEventSource(long l, long l1, NetworkStateMonitor networkstatemonitor)
    {
        start = l;
        end = l1;
        state = networkstatemonitor;
    }

    public final Flow endEvents()
    {
        return TickerFlows.createTicker(end, new FootnoteLambda(this, null));
    }

    public final Flow startEvents()
    {
        NetworkStateMonitor monitor = state;
        Object obj;
        // When the monitor's enabledCheck returns false, the start flow is empty and collecting it
        // completes at once. Otherwise the monitor's state flow is wrapped in a ThrottledFlow.
        if (((Boolean)monitor.enabledCheck.invoke()).booleanValue())
        {
            obj = new ThrottledFlow(monitor.stateFlow);
        } else
        {
            obj = FlowKt.emptyFlow();
        }
        // Both branches are wrapped in DiscardingFlow, so callers always collect through it.
        return new DiscardingFlow(((Flow) (obj)));
    }

    @Override
    public final long getEnd()
    {
        return end;
    }

    @Override
    public final Flow endFlow()
    {
        Flow flow;
        // The end bound gates this flow, so a bound rejected by Connectivity.isEnabled yields an
        // empty flow instead of a ticker.
        if (Connectivity.isEnabled(end))
        {
            flow = endEvents();
        } else
        {
            flow = FlowKt.emptyFlow();
        }
        return flow;
    }

    @Override
    public final long getStart()
    {
        return start;
    }

    @Override
    public final Flow startFlow()
    {
        Flow flow;
        if (Connectivity.isEnabled(start))
        {
            flow = startEvents();
        } else
        {
            flow = FlowKt.emptyFlow();
        }
        return flow;
    }
}
