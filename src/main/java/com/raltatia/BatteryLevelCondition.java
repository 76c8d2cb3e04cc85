/*
 * Checks whether the device battery is above 15 percent, or at or below it, depending on the
 * expected level. It reads the current charge from the sticky battery-changed broadcast on every
 * check.
 */
package com.raltatia;

import android.content.Intent;
import android.content.IntentFilter;

public final class BatteryLevelCondition extends Trigger {
    public final BatteryLevel expectedStatus;
    public final BatteryStateTrigger context;
    public final TriggerType key;

    public BatteryLevelCondition(BatteryLevel expectedStatus, BatteryStateTrigger context) {
        super(context);
        this.expectedStatus = expectedStatus;
        this.context = context;
        this.key = expectedStatus.toTriggerType();
    }

    @Override
    public final TriggerType getKey() {
        return this.key;
    }

    @Override
    public final boolean isSatisfied(Event2 runTask) {
        BatteryStateTrigger batteryMonitor = this.context;
        BatteryLevel expectedStatus = this.expectedStatus;
        batteryMonitor.getClass();
        IntentFilter intentFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        // Registering a null receiver for this action returns the last sticky broadcast without
        // registering anything, or null when there is none.
        Intent batteryStatus = batteryMonitor.context.registerReceiver(null, intentFilter);
        // With no intent, level and scale both default to 1, which gives 100 percent, so the OK
        // case is then satisfied.
        int level = batteryStatus != null ? batteryStatus.getIntExtra("level", 1) : 1;
        int scale = batteryStatus != null ? batteryStatus.getIntExtra("scale", 1) : 1;
        // the threshold of 15 is a percentage; dividing last keeps 30 over 200 at exactly 15
        float batteryPercent = ((float) level) * 100 / ((float) scale);
        // Exactly 15 percent counts as low: OK needs more than 15, and any value other than OK
        // needs 15 or less.
        return expectedStatus == BatteryLevel.OK ? batteryPercent > 15 : batteryPercent <= 15;
    }
}
