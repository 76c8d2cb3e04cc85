package com.raltatia

/** The source behind the DEVICE_BOOT trigger: the boot broadcast. */
class DeviceBootSource : TriggerBase() {
    override fun getTriggerTypes(): List<TriggerType> = listOf(TriggerType.DEVICE_BOOT)

    override fun getTriggerType(): AudioState = AudioState.DEVICE_BOOT_SOURCE
}
