/*
 * Value type for an enabled flag with start and end times. equals compares all three fields and
 * hashCode mixes the same three, so equal ranges always hash alike. No check ties startTime to
 * endTime.
 */
package com.calldorado.lookup.state.key;

import com.calldorado.lookup.LongHashCombiner;

public final class TimeRange {
    public final boolean enabled;
    public final long endTime;
    public final long startTime;

    public TimeRange(boolean enabled, long startTime, long endTime) {
        this.enabled = enabled;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TimeRange)) {
            return false;
        }
        TimeRange other = (TimeRange) o;
        if (enabled != other.enabled) {
            return false;
        }
        if (startTime != other.startTime) {
            return false;
        }
        return endTime == other.endTime;
    }

    @Override
    public final int hashCode() {
        // 31 when enabled and 0 otherwise; for example, an enabled range feeds 31 into the
        // combiner before startTime is mixed in.
        int enabledHash = (this.enabled ? 1 : 0) * 31;
        int combined = LongHashCombiner.combineLongHash(this.startTime, enabledHash, 31);
        // endTime's hash is added last, outside the combiner.
        return Long.hashCode(this.endTime) + combined;
    }

    @Override
    public final String toString() {
        // Object's identity string, so two equal ranges print differently.
        return super.toString();
    }
}
