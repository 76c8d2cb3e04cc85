/*
 * The returned Flow is what h_2.v gives for an EmitLoop built from the action and interval, with
 * null as its third argument.
 */
package com.calldorado.lookup.network.ticker;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.h_2;

public abstract class TickerFlows {
    public static Flow createTicker(long interval, Function1 action) {
        return h_2.v(new EmitLoop(action, interval, null));
    }
}
