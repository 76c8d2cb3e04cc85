package com.raltatia;

/**
 * The kind of each trigger source.
 */
public enum AudioState {
    APP_STATE_MONITOR,
    BATTERY_STATE_TRIGGER,
    CELL_SOURCE,
    DEVICE_BOOT_SOURCE,
    WIFI_SCAN_SOURCE
}
