/*
 * Maps each constant to a TriggerType; its one constant, WIFI_SCAN_AVAILABLE, maps to
 * TriggerType.WIFI_SCAN.
 */
package com.raltatia;

public enum TriggerTypeMapping {
    WIFI_SCAN_AVAILABLE(TriggerType.WIFI_SCAN);

    private final TriggerType triggerType;

    TriggerTypeMapping(TriggerType triggerType) {
        this.triggerType = triggerType;
    }

    public final TriggerType getTriggerType() {
        return this.triggerType;
    }

}
