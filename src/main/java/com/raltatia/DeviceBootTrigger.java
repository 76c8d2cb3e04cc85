/*
 * A trigger for a device boot source that always reports the DEVICE_BOOT key and accepts every
 * event it is checked against.
 */
package com.raltatia;

public final class DeviceBootTrigger extends Trigger {
    public final TriggerType triggerType = TriggerType.DEVICE_BOOT;

    public DeviceBootTrigger(DeviceBootSource deviceBootSource) {
        super(deviceBootSource);
    }

    @Override
    public final TriggerType getKey() {
        return this.triggerType;
    }

    @Override
    public final boolean isSatisfied(Event2 event) {
        return true;
    }
}
