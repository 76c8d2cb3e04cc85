/*
 * Collects the FlowBase states emitted for ProcessTracker and hands each one to every
 * StateListener in the tracker's listener set.
 */
package com.calldorado.lookup.process.flow;

import com.calldorado.lookup.flow.FlowBase;
import com.calldorado.lookup.flow.StateListener;

import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.j3;

public final class StateCollector implements kotlinx.coroutines.flow.FlowCollector {
    public final ProcessTracker owner;

    public StateCollector(ProcessTracker processTracker) {
        this.owner = processTracker;
    }

    @Override
    public final Object a(Object value, Continuation continuation) {
        FlowBase flowBase = (FlowBase) value;
        for (StateListener stateListener : (CopyOnWriteArraySet<StateListener>) this.owner.listeners) {
            stateListener.callback.invoke(flowBase);
        }
        // j3.a runs after all callbacks. If it returns the suspension marker, that marker is
        // passed back so the caller suspends; otherwise the collector returns Unit.
        Object result = j3.a(continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
