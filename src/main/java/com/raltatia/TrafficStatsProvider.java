/*
 * Reads counters either as one chosen mobile metric, returned as a boxed Long, or as primitive
 * byte totals for the device or for one uid.
 */
package com.raltatia;

/**
 * Reads the device's traffic counters.
 */
public interface TrafficStatsProvider {
    Long getMobileMetric(TransportType trafficType, TrafficDirection direction, TrafficMetric unit);

    long getTotalRxBytes();

    long getTotalTxBytes();

    long getUidRxBytes(int uid);

    long getUidTxBytes(int uid);

    long getUidTotalBytes(int uid);
}
