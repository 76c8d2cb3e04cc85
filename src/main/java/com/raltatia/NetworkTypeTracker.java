/*
 * Watches the connection type from a NetworkTypeSource and the cellular network type from a
 * CellSignalReader, and turns a change in either into a numeric transition code. The constructor
 * stores both current readings before calling update, so that first call normally finds nothing
 * changed. update reads both again and returns the stored code when neither moved. Otherwise it
 * computes a new code, saves the readings and the code, and returns it. A connection type change
 * always outranks a network type change.
 */
package com.raltatia;

import java.util.Objects;

public final class NetworkTypeTracker {
    /**
     * Last code from update; it is 0 until some reading changes, since int fields start at 0.
     */
    public int transitionType;
    public final NetworkTypeSource connectionSource;
    public int connectionType;
    public int networkType;
    public final CellSignalReader signalReader;

    public NetworkTypeTracker(NetworkTypeSource hardwareHelper, DeviceInfoFactory deviceInfoFactory) {
        this.connectionSource = hardwareHelper;
        // The -1 values last only during construction; both are overwritten with live readings
        // before update runs.
        this.connectionType = -1;
        this.networkType = -1;
        this.signalReader = deviceInfoFactory.createCellReader();
        this.connectionType = hardwareHelper.getConnectionType();
        this.networkType = this.signalReader.getNetworkType();
        update();
    }

    public final int update() {
        int g = this.connectionSource.getConnectionType();
        int i = this.signalReader.getNetworkType();
        new StringBuilder("networkType: old:").append(this.networkType).append(" new:").append(i);
        int previousConnectionType = this.connectionType;
        // Nothing changed, so the previous code is returned and no state is touched.
        if (g == previousConnectionType && this.networkType == i) {
            return this.transitionType;
        }
        int i2;
        if (g != previousConnectionType) {
            // 9: switched to connection type 1, 13: switched to any other
            if (g == 1) {
                i2 = 9;
            } else {
                i2 = 13;
            }
        } else {
            // Only the network type moved, so the code depends on the old and new subtypes. For
            // example, GSM to LTE gives 5, LTE to GSM gives 10 through mapTransition, and LTE_CA
            // to WCDMA gives 11; any unmapped subtype gives 8.
            NetworkTypeMapper.NetworkSubtype a2 = NetworkTypeMapper.fromNetworkType(this.networkType);
            NetworkTypeMapper.NetworkSubtype a3 = NetworkTypeMapper.fromNetworkType(i);
            Objects.toString(a2);
            Objects.toString(a3);
            switch (a2) {
                case GSM:
                    Objects.toString(a3);
                    switch (a3) {
                        case GSM:
                            i2 = 2;
                            break;
                        case WCDMA:
                        case LTE:
                            i2 = 5;
                            break;
                        case LTE_CA:
                            i2 = 7;
                            break;
                        default:
                            i2 = 8;
                            break;
                    }
                    break;
                case WCDMA:
                case LTE:
                    i2 = mapTransition(a3);
                    break;
                case LTE_CA:
                    a2.toString();
                    Objects.toString(a3);
                    switch (a3) {
                        case GSM:
                            i2 = 12;
                            break;
                        case WCDMA:
                        case LTE:
                            i2 = 11;
                            break;
                        case LTE_CA:
                            a2.toString();
                            a3.toString();
                            // Two network types that both map to LTE_CA keep the previous code,
                            // though the new readings are still stored.
                            i2 = this.transitionType;
                            break;
                        default:
                            i2 = 8;
                            break;
                    }
                    break;
                default:
                    i2 = 8;
                    break;
            }
        }
        // Readings and code are saved only after the code is known, so the next call compares
        // against these values.
        this.connectionType = g;
        this.networkType = i;
        this.transitionType = i2;
        return i2;
    }

    /**
     * Gives the code for leaving WCDMA or LTE, keyed by the new subtype: GSM gives 10, WCDMA or
     * LTE gives 3, LTE_CA gives 6, and anything else gives 8.
     */
    public final int mapTransition(NetworkTypeMapper.NetworkSubtype networkSubtype) {
        Objects.toString(networkSubtype);
        switch (networkSubtype) {
            case GSM:
                return 10;
            case WCDMA:
            case LTE:
                return 3;
            case LTE_CA:
                return 6;
            default:
                return 8;
        }
    }
}
