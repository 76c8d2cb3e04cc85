/*
 * Rounds a positive byte count to the nearest multiple of 100 MiB; null, zero and negative input
 * give null.
 */
package com.raltatia;

public final class DataUsageRounder {
    private static final long ONE_MB = 1048576L;

    public final Long roundToNearestHundredMb(Long dataUsage) {
        Long resultNullable = null;
        if (dataUsage != null && dataUsage > 0) {
            try {
                // Adding half the step before dividing rounds halves up: 149 MiB becomes 100 MiB
                // and 150 MiB becomes 200 MiB.
                resultNullable = (dataUsage + 50 * ONE_MB) / (100 * ONE_MB) * (100 * ONE_MB);
            } catch (Exception e) {
                resultNullable = dataUsage;
            }
        }
        return resultNullable;
    }

}
