/*
 * Value object for six scheduling settings, compared field by field.
 */
package com.calldorado.lookup.settings2;

import com.calldorado.lookup.IntHashCombiner;
import com.calldorado.lookup.LongHashCombiner;

public final class ScheduleConfig {
    public final boolean active;
    public final long intervalMillis;
    public final boolean repeating;
    public final int priority;
    public final long timeoutMillis;
    public final boolean exact;

    public ScheduleConfig(boolean active, long intervalMillis, boolean repeating, int priority, long timeoutMillis, boolean exact) {
        this.active = active;
        this.intervalMillis = intervalMillis;
        this.repeating = repeating;
        this.priority = priority;
        this.timeoutMillis = timeoutMillis;
        this.exact = exact;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScheduleConfig)) {
            return false;
        }
        ScheduleConfig scheduleConfig = (ScheduleConfig) obj;
        // After the identity shortcut, two configs are equal only when all six fields match
        // exactly.
        return this.active == scheduleConfig.active && this.intervalMillis == scheduleConfig.intervalMillis && this.repeating == scheduleConfig.repeating && this.priority == scheduleConfig.priority && this.timeoutMillis == scheduleConfig.timeoutMillis && this.exact == scheduleConfig.exact;
    }

    @Override
    public final int hashCode() {
        int active = this.active ? 1 : 0;
        // Folds the same six fields that equals compares, in declaration order. Each step passes
        // the running total times 31 and the next field to a combiner, and each boolean counts as
        // 1 or 0. For example, active true gives 31 before intervalMillis is folded in.
        int combineLongHash = LongHashCombiner.combineLongHash(this.intervalMillis, active * 31, 31);
        int repeating = this.repeating ? 1 : 0;
        int combineInts = IntHashCombiner.combineInts(this.priority, (combineLongHash + repeating) * 31, 31);
        int combineLongHash2 = LongHashCombiner.combineLongHash(this.timeoutMillis, combineInts, 31);
        int exact = this.exact ? 1 : 0;
        return combineLongHash2 + exact;
    }

    @Override
    public final String toString() {
        // super here is Object, so the text is the class name plus the hex of this overridden
        // hashCode, not the field values.
        return super.toString();
    }
}
