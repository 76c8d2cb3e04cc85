/*
 * Immutable holder of seventeen cache settings, two booleans and fifteen longs, with value
 * equality. equals and hashCode read every field in the same declared order, so equal settings
 * hash alike. toString keeps Object's identity form, so equal settings still print differently.
 */
package com.calldorado.lookup.cache;

import com.calldorado.lookup.LongHashCombiner;

public final class CacheSettings {
    public final boolean enabled;
    public final long intervalMillis;
    public final boolean retry;
    public final long timeoutMillis;
    public final long maxAgeMillis;
    public final long minDelayMillis;
    public final long maxDelayMillis;
    public final long backoffMillis;
    public final long startTimeMillis;
    public final long endTimeMillis;
    public final long pollMillis;
    public final long cacheMillis;
    public final long windowMillis;
    public final long sizeBytes;
    public final long limitBytes;
    public final long thresholdBytes;
    public final long offsetBytes;

    /**
     * Stores each argument unchanged with no range or ordering check, so any combination of values
     * is accepted.
     */
    public CacheSettings(boolean enabled, long intervalMillis, boolean retry, long timeoutMillis, long maxAgeMillis, long minDelayMillis, long maxDelayMillis, long backoffMillis, long startTimeMillis, long endTimeMillis, long pollMillis, long cacheMillis, long windowMillis, long sizeBytes, long limitBytes, long thresholdBytes, long offsetBytes) {
        this.enabled = enabled;
        this.intervalMillis = intervalMillis;
        this.retry = retry;
        this.timeoutMillis = timeoutMillis;
        this.maxAgeMillis = maxAgeMillis;
        this.minDelayMillis = minDelayMillis;
        this.maxDelayMillis = maxDelayMillis;
        this.backoffMillis = backoffMillis;
        this.startTimeMillis = startTimeMillis;
        this.endTimeMillis = endTimeMillis;
        this.pollMillis = pollMillis;
        this.cacheMillis = cacheMillis;
        this.windowMillis = windowMillis;
        this.sizeBytes = sizeBytes;
        this.limitBytes = limitBytes;
        this.thresholdBytes = thresholdBytes;
        this.offsetBytes = offsetBytes;
    }

    /**
     * The identity check returns early; a null or non-CacheSettings argument fails instanceof and
     * yields false.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof CacheSettings) {
            CacheSettings cacheSettings = (CacheSettings) obj;
            // Every one of the seventeen fields must match exactly; a single differing long makes
            // the settings unequal.
            return this.enabled == cacheSettings.enabled && this.intervalMillis == cacheSettings.intervalMillis && this.retry == cacheSettings.retry && this.timeoutMillis == cacheSettings.timeoutMillis && this.maxAgeMillis == cacheSettings.maxAgeMillis && this.minDelayMillis == cacheSettings.minDelayMillis && this.maxDelayMillis == cacheSettings.maxDelayMillis && this.backoffMillis == cacheSettings.backoffMillis && this.startTimeMillis == cacheSettings.startTimeMillis && this.endTimeMillis == cacheSettings.endTimeMillis && this.pollMillis == cacheSettings.pollMillis && this.cacheMillis == cacheSettings.cacheMillis && this.windowMillis == cacheSettings.windowMillis && this.sizeBytes == cacheSettings.sizeBytes && this.limitBytes == cacheSettings.limitBytes && this.thresholdBytes == cacheSettings.thresholdBytes && this.offsetBytes == cacheSettings.offsetBytes;
        }
        return false;
    }

    public int hashCode() {
        int enabledHash = this.enabled ? 1 : 0;
        // A boolean contributes 1 or 0 and the ternary leaves that value unchanged, so
        // enabled=true starts the hash at 31 and false at 0.
        int result = (enabledHash != 0 ? 1 : enabledHash) * 31;
        result = LongHashCombiner.combineLongHash(this.intervalMillis, result, 31);
        int retryHash = this.retry ? 1 : 0;
        // retry is mixed in the same way as enabled: add 1 or 0 to the running hash, then multiply
        // by 31.
        result = (result + (retryHash == 0 ? retryHash : 1)) * 31;
        result = LongHashCombiner.combineLongHash(this.timeoutMillis, result, 31);
        result = LongHashCombiner.combineLongHash(this.maxAgeMillis, result, 31);
        result = LongHashCombiner.combineLongHash(this.minDelayMillis, result, 31);
        result = LongHashCombiner.combineLongHash(this.maxDelayMillis, result, 31);
        result = LongHashCombiner.combineLongHash(this.backoffMillis, result, 31);
        result = LongHashCombiner.combineLongHash(this.startTimeMillis, result, 31);
        result = LongHashCombiner.combineLongHash(this.endTimeMillis, result, 31);
        result = LongHashCombiner.combineLongHash(this.pollMillis, result, 31);
        result = LongHashCombiner.combineLongHash(this.cacheMillis, result, 31);
        result = LongHashCombiner.combineLongHash(this.windowMillis, result, 31);
        result = LongHashCombiner.combineLongHash(this.sizeBytes, result, 31);
        result = LongHashCombiner.combineLongHash(this.limitBytes, result, 31);
        result = LongHashCombiner.combineLongHash(this.thresholdBytes, result, 31);
        // The last field is added with no further multiply, ending the chain as in the usual
        // 31-based scheme.
        return Long.hashCode(this.offsetBytes) + result;
    }

    public String toString() {
        // Prints the class name and identity hash, not any field value.
        return super.toString();
    }
}
