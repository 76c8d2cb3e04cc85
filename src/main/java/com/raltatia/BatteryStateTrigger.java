/*
 * Describes a battery-state trigger: it starts with AudioState.BATTERY_STATE_TRIGGER as its
 * trigger type and lists BATTERY_LOW and BATTERY_OK as the trigger types it covers.
 */
package com.raltatia;

import android.content.Context;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class BatteryStateTrigger extends TriggerBase {
    public final Context context;
    /**
     * Not final, so the value getTriggerType returns can be replaced after construction.
     */
    public AudioState triggerType;
    public final List<TriggerType> triggerTypes;

    public BatteryStateTrigger(Context context) {
        this.context = context;
        this.triggerType = AudioState.BATTERY_STATE_TRIGGER;
        this.triggerTypes = CollectionsKt.listOf(TriggerType.BATTERY_LOW, TriggerType.BATTERY_OK);
    }

    @Override
    public final List<TriggerType> getTriggerTypes() {
        return this.triggerTypes;
    }

    @Override
    public final AudioState getTriggerType() {
        return this.triggerType;
    }
}
