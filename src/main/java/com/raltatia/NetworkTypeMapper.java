/*
 * Collapses TelephonyManager network-type integers into five coarse families, so two readings can
 * be compared by family instead of by exact type. It keeps no state: fromNetworkType is a plain
 * switch, and the private constructor allows no instances.
 */
package com.raltatia;

import android.telephony.TelephonyManager;

/**
 * Groups TelephonyManager network types into the families the network-type tracker compares.
 */
public final class NetworkTypeMapper {
    private NetworkTypeMapper() {
    }

    public enum NetworkSubtype {
        GSM,
        WCDMA,
        LTE,
        LTE_CA,
        UNKNOWN
    }

    /**
     * Grouping follows generation, not radio name: CDMA, 1xRTT and iDEN count as GSM, and EVDO,
     * eHRPD and TD-SCDMA count as WCDMA. For example, NETWORK_TYPE_HSPAP gives WCDMA.
     */
    public static NetworkSubtype fromNetworkType(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkSubtype.GSM;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetworkSubtype.WCDMA;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkSubtype.LTE;
            case 19: // NETWORK_TYPE_LTE_CA, hidden in the SDK
                return NetworkSubtype.LTE_CA;
            // Every value not listed above lands here, such as NETWORK_TYPE_UNKNOWN or
            // NETWORK_TYPE_NR.
            default:
                return NetworkSubtype.UNKNOWN;
        }
    }
}
