package com.raltatia;

/**
 * The network a traffic counter is read for.
 */
public enum TransportType {
    CELL,
    WIFI
}
