package com.raltatia

/** The source behind the WIFI_SCAN trigger: the Wi-Fi scan results broadcast. */
class WifiScanSource : TriggerBase() {
    override fun getTriggerTypes(): List<TriggerType> = listOf(TriggerType.WIFI_SCAN)

    override fun getTriggerType(): AudioState = AudioState.WIFI_SCAN_SOURCE
}
