/*
 * Holds a callback that StateCollector invokes with each FlowBase state the tracker emits.
 */
package com.calldorado.lookup.flow;

import kotlin.jvm.functions.Function1;

public final class StateListener {
    public final Function1 callback;

    public StateListener(Function1 function1) {
        this.callback = function1;
    }
}
