/*
 * Builds timestamped SimpleCacheRecord events from the ProcessTracker's current state. A
 * first_used record is made only while the state is BackgroundState, and a flame record only while
 * it is ForegroundState; otherwise the result is null.
 */
package com.calldorado.lookup.coroutines;

import com.calldorado.lookup.cache.SimpleCacheRecord;
import com.calldorado.lookup.cache.Tier;
import com.calldorado.lookup.flow.BackgroundState;
import com.calldorado.lookup.flow.FlowBase;
import com.calldorado.lookup.flow.ForegroundState;
import com.calldorado.lookup.process.flow.ProcessTracker;
import com.calldorado.lookup.timing.TimeFormatter;

public final class UsageTracker {
    public final ProcessTracker sessionState;

    public UsageTracker(ProcessTracker sessionState) {
        this.sessionState = sessionState;
    }

    public final SimpleCacheRecord createFirstUsedRecord(Tier tier) {
        // Reads the state flow's value once, at call time, so a later state change does not affect
        // this record.
        if (((FlowBase) sessionState.stateFlow.getValue()) instanceof BackgroundState) {
            return createRecord("first_used", tier);
        }
        return null;
    }

    public final SimpleCacheRecord createRecord(String event, Tier tier) {
        long millis = System.currentTimeMillis();
        // Both time arguments get the same reading, and the first argument is 0L.
        return new SimpleCacheRecord(0L, event, millis, millis, TimeFormatter.format(millis), false, tier);
    }

    public final SimpleCacheRecord createFlameRecord(Tier tier) {
        if (((FlowBase) sessionState.stateFlow.getValue()) instanceof ForegroundState) {
            return createRecord("flame", tier);
        }
        return null;
    }
}
