/*
 * Builds Trigger objects from TriggerType values and makes sure the event sources they watch
 * exist. Sources live in nullable fields on the shared SdkComponents and are created on first
 * need, so later triggers of related types built on the same components reuse one source instance.
 * Some dependencies are instead passed straight from SdkComponents getters. createTriggers is the
 * string-based entry point: it maps each string through TriggerType.fromValue, calls createTrigger
 * and drops null results.
 */
package com.raltatia

import com.raltatia.TriggerType.*

class TriggerFactory(
    val sdkComponents: SdkComponents) {

    // Returns null only for a null type. Each listed type gets a trigger, usually one of a paired
    // variant such as connected/disconnected or on/off, built over the same source.
    fun createTrigger(triggerType: TriggerType?): Trigger? =
        when (triggerType) {
            // The lifecycle, foreground and background triggers all share the monitor returned by
            // getAppStateMonitor.
            APP_LIFECYCLE -> AppLifecycleTrigger(getAppStateMonitor())
            // Both cellular variants share one CellularStateSource and differ only in the state
            // they wait for.
            CELLULAR_CONNECTED -> CellularConnectionCondition(
                CellularConnectionState.CONNECTED,
                getCellularStateSource()
            )
            CELLULAR_DISCONNECTED -> CellularConnectionCondition(
                CellularConnectionState.DISCONNECTED,
                getCellularStateSource()
            )
            WIFI_CONNECTED -> WifiTrigger(WifiConnectionState.CONNECTED, getWifiConnectionSource())
            WIFI_DISCONNECTED -> WifiTrigger(
                WifiConnectionState.DISCONNECTED,
                getWifiConnectionSource()
            )
            WIFI_ON -> WifiPowerTrigger(WifiPowerState.ON, getWifiPowerSource())
            WIFI_OFF -> WifiPowerTrigger(WifiPowerState.OFF, getWifiPowerSource())
            // Power, screen, call and battery triggers receive whatever the SdkComponents getter
            // returns; no source field is set here for them.
            POWER_CONNECTED -> PowerTrigger(
                PowerState.CONNECTED,
                sdkComponents.getPackageHelper()
            )
            POWER_DISCONNECTED -> PowerTrigger(
                PowerState.DISCONNECTED,
                sdkComponents.getPackageHelper()
            )
            // The lazy pattern used throughout: check the field, create and store a source when it
            // is null, then read it back with !! right after it was set.
            DEVICE_BOOT -> {
                val components = sdkComponents
                if (components.deviceBootSource == null) {
                    components.deviceBootSource = DeviceBootSource()
                }
                DeviceBootTrigger(components.deviceBootSource!!)
            }
            DEVICE_SHUTDOWN -> {
                val components = sdkComponents
                if (components.deviceShutdownSource == null) {
                    components.deviceShutdownSource = DeviceShutdownSource()
                }
                DeviceShutdownTrigger(components.deviceShutdownSource!!)
            }
            BATTERY_LOW -> BatteryLevelCondition(
                BatteryLevel.LOW,
                sdkComponents.getPreferenceStoreTwo()
            )
            BATTERY_OK -> BatteryLevelCondition(
                BatteryLevel.OK,
                sdkComponents.getPreferenceStoreTwo()
            )
            SCREEN_ON -> ScreenTrigger(
                ScreenState.SCREEN_ON,
                sdkComponents.getPassiveCollectorHelper()
            )
            SCREEN_OFF -> ScreenTrigger(
                ScreenState.SCREEN_OFF,
                sdkComponents.getPassiveCollectorHelper()
            )
            ON_CALL -> CallTrigger(CallState.ON_CALL, sdkComponents.getBatchSender())
            NOT_ON_CALL -> CallTrigger(CallState.NOT_ON_CALL, sdkComponents.getBatchSender())
            // Improved and expired location triggers use separate sources, LocationFixSource and
            // LocationExpiredSource, each built from the same repository and config getters.
            LOCATION_HAS_IMPROVED -> {
                val components = sdkComponents
                if (components.locationFixSource == null) {
                    components.locationFixSource = LocationFixSource(
                        components.getLocationRepository(),
                        components.getLocationConfig()
                    )
                }
                LocationStateTrigger(
                    LocationTriggerType.LOCATION_HAS_IMPROVED,
                    components.locationFixSource!!
                )
            }
            LOCATION_EXPIRED -> {
                val components = sdkComponents
                if (components.locationExpiredSource == null) {
                    components.locationExpiredSource = LocationExpiredSource(
                        components.getLocationRepository(),
                        components.getLocationConfig()
                    )
                }
                LocationStateTrigger(
                    LocationTriggerType.LOCATION_EXPIRED,
                    components.locationExpiredSource!!
                )
            }
            // All four location-state types go through createLocationTrigger and share one
            // LocationSource.
            LOCATION_ENABLED_MANDATORY -> createLocationTrigger(LocationState.LOCATION_ENABLED_MANDATORY)
            LOCATION_ENABLED_OPTIONAL -> createLocationTrigger(LocationState.LOCATION_ENABLED_OPTIONAL)
            LOCATION_DISABLED_MANDATORY -> createLocationTrigger(LocationState.LOCATION_DISABLED_MANDATORY)
            LOCATION_DISABLED_OPTIONAL -> createLocationTrigger(LocationState.LOCATION_DISABLED_OPTIONAL)
                APP_FOREGROUND -> AppForegroundTrigger(getAppStateMonitor())
                APP_BACKGROUND -> AppBackgroundTrigger(getAppStateMonitor())
                // first finds the AppBucket entry whose triggerType equals the requested type and
                // throws NoSuchElementException if there is none. Each listed type therefore needs
                // a matching entry, and the same rule holds for the other enum lookups below.
                APP_BUCKET_ACTIVE,
                APP_BUCKET_WORKING_SET,
                APP_BUCKET_FREQUENT,
                APP_BUCKET_RARE,
                APP_BUCKET_RESTRICTED -> {
                    val appBucket = AppBucket.values().first { it.triggerType == triggerType }
                    val components = sdkComponents
                    if (components.appBucketSource == null) {
                        components.appBucketSource = AppBucketSource(components.getAppStandbyHelper())
                    }
                    AppBucketTrigger(components.appBucketSource!!, appBucket)
                }

                // No cached source here: the check gets the matching NetworkGeneration entry and
                // the speed tester straight from SdkComponents.
                TWO_G_CONNECTED,
                TWO_G_DISCONNECTED,
                THREE_G_CONNECTED,
                THREE_G_DISCONNECTED,
                FOUR_G_CONNECTED,
                FOUR_G_DISCONNECTED,
                FIVE_G_CONNECTED,
                FIVE_G_DISCONNECTED,
                FIVE_G_AVAILABLE,
                FIVE_G_MMWAVE_ENABLED,
                FIVE_G_MMWAVE_DISABLED,
                FIVE_G_STANDALONE_CONNECTED,
                FIVE_G_STANDALONE_DISCONNECTED -> NetworkGenerationCheck(
                    NetworkGeneration.values().first { it.triggerType == triggerType },
                    sdkComponents.getSpeedTester()
                )

                CDMA_CELL, WCDMA_CELL, GSM_CELL, NR_CELL, LTE_CELL -> {
                    val cellType = CellType.values().first { it.triggerType == triggerType }
                    val components = sdkComponents
                    // The telephony factory's create runs only when the cell source is first
                    // built, so all five cell types read through that one instance.
                    if (components.cellSource == null) {
                        components.cellSource = CellSource(components.getTelephonyFactory().create())
                    }
                    CellTechnologyCheck(cellType, components.cellSource!!)
                }

                NETWORK_CONNECTED, NETWORK_DISCONNECTED -> {
                    val networkType = NetworkType.values().first { it.triggerType == triggerType }
                    val components = sdkComponents
                    // The source kind is chosen only when the first network trigger is built;
                    // later network triggers reuse whichever source was stored.
                    if (components.networkStateSource == null) {
                        // Callback based source where supported, context based source otherwise
                        components.networkStateSource = if (components.getDeviceSdk().supportsNetworkCallbacks()) {
                            NetworkStateCallbackSource(
                                components.getNetworkRepository(),
                                components.getNetworkEventMonitor(),
                                components.getNetworkCallbackRegistry()
                            )
                        } else {
                            NetworkStateReceiverSource(
                                components.getNetworkRepository(),
                                components.getNetworkEventMonitor(),
                                components.getContext().applicationContext
                            )
                        }
                    }
                    NetworkTrigger(networkType, components.networkStateSource!!)
                }
                // CONNECTION_CHANGED is a single type, so the lookup returns the one
                // ConnectionChangeType entry mapped to it, which is then wrapped in a
                // ConfigProvider.
                CONNECTION_CHANGED -> {
                    val connectionChangeType = ConnectionChangeType.values().first { it.triggerType == triggerType }
                    val components = sdkComponents
                    if (components.connectionChangeSource == null) {
                        // Requires getDeviceConnectionSource to return a
                        // DeviceConnectionRepository; any other type throws ClassCastException
                        // here.
                        components.connectionChangeSource = ConnectionChangeSource(
                            components.getDeviceConnectionSource() as DeviceConnectionRepository,
                            components.getNetworkRepository(),
                            components.getNetworkEventMonitor()
                        )
                    }
                    ConfigProvider(connectionChangeType, components.connectionChangeSource!!)
                }
                AUDIO_ON_CALL,
                AUDIO_NOT_ON_CALL,
                AUDIO_ON_TELEPHONY_CALL,
                AUDIO_NOT_ON_TELEPHONY_CALL,
                AUDIO_ON_VOIP_CALL,
                AUDIO_NOT_ON_VOIP_CALL -> {
                    val audioCallType = AudioCallType.values().first { it.triggerType == triggerType }
                    val components = sdkComponents
                    // The six audio call types share one AudioModeMonitor, built from the audio
                    // manager, device SDK info and executor.
                    if (components.audioModeMonitor == null) {
                        components.audioModeMonitor = AudioModeMonitor(
                            components.getAudioManager(),
                            components.getDeviceSdk(),
                            components.getExecutor()
                        )
                    }
                    AudioCallTrigger(audioCallType, components.audioModeMonitor!!)
                }

                // Every WIFI_SCAN trigger uses the fixed TriggerTypeMapping.WIFI_SCAN_AVAILABLE
                // with the shared WifiScanSource.
                WIFI_SCAN -> {
                    val components = sdkComponents
                    if (components.wifiScanSource == null) {
                        components.wifiScanSource = WifiScanSource()
                    }
                    WifiScanTrigger(
                        TriggerTypeMapping.WIFI_SCAN_AVAILABLE,
                        components.wifiScanSource!!
                    )
                }
            // A null type yields no trigger, and createTriggers then drops that result.
            null -> null
        }

    // Builds the LocationSource once from the location status repository; the conditions it
    // returns differ only in the state they test.
    fun createLocationTrigger(locationState: LocationState): LocationCondition {
        val components = sdkComponents
        if (components.locationSource == null) {
            components.locationSource = LocationSource(components.getLocationStatusRepository())
        }
        return LocationCondition(locationState, components.locationSource!!)
    }

    // Lazy creation in two levels: the AppLifecycleObserver is made first if missing, then wrapped
    // by the AppStateMonitor. Once a monitor exists, the observer field is not touched again.
    fun getAppStateMonitor(): AppStateMonitor {
        val components = sdkComponents
        if (components.appStateMonitor == null) {
            if (components.appLifecycleObserver == null) {
                components.appLifecycleObserver = AppLifecycleObserver()
            }
            components.appStateMonitor = AppStateMonitor(components.appLifecycleObserver!!)
        }
        return components.appStateMonitor!!
    }

    // Keeps the input order and drops entries whose createTrigger result is null; e.g. three
    // strings where one maps to null give a two-element list.
    fun createTriggers(triggerTypeList: List<String>): List<Trigger> =
        triggerTypeList.mapNotNull { createTrigger(TriggerType.fromValue(it)) }

    // Cellular, Wi-Fi connection and Wi-Fi power sources are built from the same network
    // repository and event monitor getters, but each is a separate object cached in its own field.
    fun getCellularStateSource(): CellularStateSource {
        val components = sdkComponents
        if (components.cellularStateSource == null) {
            components.cellularStateSource = CellularStateSource(
                components.getNetworkRepository(),
                components.getNetworkEventMonitor()
            )
        }
        return components.cellularStateSource!!
    }

    // Shared by WIFI_CONNECTED and WIFI_DISCONNECTED triggers.
    fun getWifiConnectionSource(): WifiConnectionSource {
        val components = sdkComponents
        if (components.wifiConnectionSource == null) {
            components.wifiConnectionSource = WifiConnectionSource(
                components.getNetworkRepository(),
                components.getNetworkEventMonitor()
            )
        }
        return components.wifiConnectionSource!!
    }

    // Shared by WIFI_ON and WIFI_OFF triggers.
    fun getWifiPowerSource(): WifiPowerSource {
        val components = sdkComponents
        if (components.wifiPowerSource == null) {
            components.wifiPowerSource = WifiPowerSource(
                components.getNetworkRepository(),
                components.getNetworkEventMonitor()
            )
        }
        return components.wifiPowerSource!!
    }
}
