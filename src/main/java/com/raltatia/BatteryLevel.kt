package com.raltatia

/** The two battery conditions, split at 15 percent. */
enum class BatteryLevel(private val triggerType: TriggerType) {
    LOW(TriggerType.BATTERY_LOW),
    OK(TriggerType.BATTERY_OK);

    fun toTriggerType(): TriggerType = triggerType
}
