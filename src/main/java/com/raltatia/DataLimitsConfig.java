/*
 * Value object holding download and upload speed thresholds and a check duration, with equals and
 * hashCode both over all three fields, so equal configurations always hash alike.
 */
package com.raltatia;

public final class DataLimitsConfig {

    public final long downloadSpeedThresholdKilobytesPerSeconds;
    public final long uploadSpeedThresholdKilobytesPerSeconds;
    public final long checkSpeedForMs;

    public DataLimitsConfig(long downloadSpeedThresholdKilobytesPerSeconds, long uploadSpeedThresholdKilobytesPerSeconds, long checkSpeedForMs) {
        this.downloadSpeedThresholdKilobytesPerSeconds = downloadSpeedThresholdKilobytesPerSeconds;
        this.uploadSpeedThresholdKilobytesPerSeconds = uploadSpeedThresholdKilobytesPerSeconds;
        this.checkSpeedForMs = checkSpeedForMs;
    }

    @Override
    public String toString() {
        // The three fields are appended in declaration order after the prefix passed to
        // LogBuilder.start, each labelled with its field name.
        StringBuilder builder = LogBuilder.start("DataLimitsConfig(downloadSpeedThresholdKilobytesPerSeconds=");
        builder.append(downloadSpeedThresholdKilobytesPerSeconds);
        builder.append(", uploadSpeedThresholdKilobytesPerSeconds=");
        builder.append(uploadSpeedThresholdKilobytesPerSeconds);
        builder.append(", checkSpeedForMs=");
        builder.append(checkSpeedForMs);
        builder.append(")");
        return builder.toString();
    }

    @Override
    public int hashCode() {
        long d1 = downloadSpeedThresholdKilobytesPerSeconds;
        long d2 = uploadSpeedThresholdKilobytesPerSeconds;
        long d3 = checkSpeedForMs;
        // Each long is folded into an int by XOR of its high and low halves, then combined with
        // factor 31; for example 1, 0, 0 gives 1, then 31, then 961, and 4294967296 folds to 1
        // just as 1 does.
        int result = (int) (d1 ^ (d1 >>> 32));
        result = 31 * result + (int) (d2 ^ (d2 >>> 32));
        result = 31 * result + (int) (d3 ^ (d3 >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object other) {
        // The same instance is equal without comparing fields; another DataLimitsConfig is equal
        // only when all three longs match; any other type or null gives false.
        if (this != other) {
            if (other instanceof DataLimitsConfig) {
                DataLimitsConfig otherConfig = (DataLimitsConfig) other;
                return downloadSpeedThresholdKilobytesPerSeconds == otherConfig.downloadSpeedThresholdKilobytesPerSeconds &&
                        uploadSpeedThresholdKilobytesPerSeconds == otherConfig.uploadSpeedThresholdKilobytesPerSeconds &&
                        checkSpeedForMs == otherConfig.checkSpeedForMs;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

}
