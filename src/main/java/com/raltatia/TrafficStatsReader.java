/*
 * Reads device traffic counters from Android's TrafficStats and exposes them through
 * TrafficStatsProvider. getMobileMetric picks a counter from three enums. One transport case
 * returns the mobile counter directly, and the other returns the total counter minus the mobile
 * one. Direction picks transmit or receive, metric picks bytes or packets, and the third metric
 * case yields 0. The per-UID and total methods call TrafficStats directly, and getUidTotalBytes
 * adds receive and transmit.
 */
package com.raltatia;

import android.net.TrafficStats;

import kotlin.NoWhenBranchMatchedException;

/**
 * Provider class for TrafficStats
 */
public final class TrafficStatsReader implements TrafficStatsProvider {

    @Override
    public final Long getMobileMetric(TransportType trafficType, TrafficDirection direction, TrafficMetric unit) {
        // This boxed 0 is what the third metric case returns instead of a reading.
        Long l = 0L;
        long value;
        // The EnumSwitchMaps arrays translate each enum ordinal into the case label used below, so
        // the case numbers are not ordinals.
        switch (EnumSwitchMaps.$SwitchMap$com$raltatia$TransportType[trafficType.ordinal()]) {
            case 1:
                switch (EnumSwitchMaps.$SwitchMap$com$raltatia$TrafficDirection[direction.ordinal()]) {
                    case 1:
                        // Direction case 1 reads the transmit counters and case 2 the receive
                        // counters.
                        switch (EnumSwitchMaps.$SwitchMap$com$raltatia$TrafficMetric$$$[unit.ordinal()]) {
                            case 1:
                                return TrafficStats.getMobileTxBytes();
                            case 2:
                                return TrafficStats.getMobileTxPackets();
                            case 3:
                                return l;
                            default:
                                throw new NoWhenBranchMatchedException();
                        }
                    case 2:
                        switch (EnumSwitchMaps.$SwitchMap$com$raltatia$TrafficMetric$$[unit.ordinal()]) {
                            case 1:
                                return TrafficStats.getMobileRxBytes();
                            case 2:
                                return TrafficStats.getMobileRxPackets();
                            case 3:
                                return l;
                            default:
                                throw new NoWhenBranchMatchedException();
                        }
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            case 2: {
                long total;
                long mobile;
                switch (EnumSwitchMaps.$SwitchMap$com$raltatia$TrafficDirection$[direction.ordinal()]) {
                    case 1:
                        switch (EnumSwitchMaps.$SwitchMap$com$raltatia$TrafficMetric$[unit.ordinal()]) {
                            case 1:
                                total = TrafficStats.getTotalTxBytes();
                                mobile = TrafficStats.getMobileTxBytes();
                                break;
                            case 2:
                                total = TrafficStats.getTotalTxPackets();
                                mobile = TrafficStats.getMobileTxPackets();
                                break;
                            case 3:
                                return l;
                            default:
                                throw new NoWhenBranchMatchedException();
                        }
                        break;
                    case 2:
                        switch (EnumSwitchMaps.$SwitchMap$com$raltatia$TrafficMetric[unit.ordinal()]) {
                            case 1:
                                total = TrafficStats.getTotalRxBytes();
                                mobile = TrafficStats.getMobileRxBytes();
                                break;
                            case 2:
                                total = TrafficStats.getTotalRxPackets();
                                mobile = TrafficStats.getMobileRxPackets();
                                break;
                            case 3:
                                return l;
                            default:
                                throw new NoWhenBranchMatchedException();
                        }
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                // Non-mobile traffic is the total minus the mobile part
                value = total - mobile;
                break;
            }
            default:
                throw new NoWhenBranchMatchedException();
        }
        l = value;
        return l;
    }

    @Override
    public final long getTotalRxBytes() {
        return TrafficStats.getTotalRxBytes();
    }

    @Override
    public final long getTotalTxBytes() {
        return TrafficStats.getTotalTxBytes();
    }

    @Override
    public final long getUidRxBytes(int i) {
        return TrafficStats.getUidRxBytes(i);
    }

    @Override
    public final long getUidTxBytes(int i) {
        return TrafficStats.getUidTxBytes(i);
    }

    @Override
    public final long getUidTotalBytes(int i) {
        // For example, 300 bytes received and 200 transmitted by the uid give 500.
        return TrafficStats.getUidRxBytes(i) + TrafficStats.getUidTxBytes(i);
    }
}
