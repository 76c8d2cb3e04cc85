/*
 * Trigger condition that compares a requested cellular connection state with the network type read
 * live from the device state source.
 */
package com.raltatia;

public final class CellularConnectionCondition extends Trigger {
    public final CellularConnectionState connection;
    public final CellularStateSource context;
    public final TriggerType eventType;

    public CellularConnectionCondition(CellularConnectionState conditionType, CellularStateSource device) {
        super(device);
        this.connection = conditionType;
        this.context = device;
        this.eventType = this.connection.getTriggerType();
    }

    @Override
    public final TriggerType getKey() {
        return this.eventType;
    }

    @Override
    public final boolean isSatisfied(Event2 event) {
        // The event argument is ignored: CONNECTED requires network type 1, and every other
        // requested state requires type 2.
        if (this.connection == CellularConnectionState.CONNECTED) {
            return this.context.state.getNetworkType() == 1;
        }
        return this.context.state.getNetworkType() == 2;
    }
}
