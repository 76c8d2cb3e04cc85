package com.raltatia;

/**
 * The connectivity events whose triggers wait for the state to settle before they fire
 * ({@link EventTimeoutScheduler}).
 */
public enum ConnectivityEvent {
    CONNECTION,
    DOWNLOAD,
    PING,
    UPLOAD,
    DATA_TRAFFIC,
    WIFI_CONNECTED_STATE_UPDATED,
    WIFI_ON_OFF,
    CELLULAR_CONNECTED_STATE_UPDATED
}
