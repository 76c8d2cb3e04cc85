/*
 * ProbeTimings implementation that holds a start bound, an end bound and a CellInfoProvider. Only
 * the end side can produce events. endFlow returns a ticker created with end when
 * Connectivity.isEnabled(end) passes, and startFlow returns an empty flow in every case.
 */
package com.calldorado.lookup.coroutines;

import com.calldorado.lookup.crypto.Connectivity;
import com.calldorado.lookup.cell2.CellInfoProvider;
import com.calldorado.lookup.network.ticker.ProbeTimings;
import com.calldorado.lookup.network.ticker.TickerFlows;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class SenderRangedSource
    implements ProbeTimings
{


    public final long start;
    public final long end;
    public final CellInfoProvider state;

    public SenderRangedSource(long l, long l1, CellInfoProvider cellinfoprovider)
    {
        start = l;
        end = l1;
        state = cellinfoprovider;
    }

    public final Flow startEvents()
    {
        // The ticker is keyed on end, not start, and is paired with a ValueProviderLambda bound to
        // this object.
        return TickerFlows.createTicker(end, new ValueProviderLambda(this, null));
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
        if (Connectivity.isEnabled(end))
        {
            flow = startEvents();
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
        // The result of the start check is not used, so the returned flow is empty whatever the
        // bound is.
        Connectivity.isEnabled(start);
        return FlowKt.emptyFlow();
    }
}
