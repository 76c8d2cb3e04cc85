/*
 * Trigger whose key is the trigger type read once from the mapping at construction, and whose
 * condition holds for every event.
 */
package com.raltatia;

public final class TriggerTypeCondition extends Trigger {
    public final TriggerType event;

    public TriggerTypeCondition(TriggerTypeMapping triggerCondition, WifiScanSource pairedStateSource) {
        super(pairedStateSource);
        this.event = triggerCondition.getTriggerType();
    }

    @Override
    public final TriggerType getKey() {
        return this.event;
    }

    @Override
    public final boolean isSatisfied(Event2 event) {
        return true;
    }
}
