/*
 * Lists three traffic measures: BYTES, PACKETS and DROPPED.
 */
package com.raltatia;

public enum TrafficMetric {
    BYTES,
    PACKETS,
    DROPPED
}
