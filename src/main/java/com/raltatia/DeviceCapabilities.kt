package com.raltatia

import android.os.Build

/**
 * What the device's Android version offers; every check compares [sdkInt] with the API level
 * that brought the feature.
 */
class DeviceCapabilities(@JvmField val sdkInt: Int = Build.VERSION.SDK_INT) {
    fun atLeastApi17(): Boolean = sdkInt >= 17
    fun atLeastApi18(): Boolean = sdkInt >= 18
    fun atLeastApi24(): Boolean = sdkInt >= 24
    fun atLeastApi26(): Boolean = sdkInt >= 26
    fun atLeastApi28(): Boolean = sdkInt >= 28
    fun atLeastApi29(): Boolean = sdkInt >= 29

    /** Location.getElapsedRealtimeNanos, API 17. */
    fun supportsElapsedRealtimeNanos(): Boolean = sdkInt >= 17

    /** Location.isFromMockProvider, API 18. */
    fun supportsMockLocation(): Boolean = sdkInt >= 18

    /** TelephonyManager.getPhoneCount, API 23. */
    fun supportsPhoneCount(): Boolean = sdkInt >= 23

    /** Modem counts, per-slot country and registration info, API 30. */
    fun supportsMultiSim(): Boolean = sdkInt >= 30

    /** isDataEnabledForReason and the slicing query, API 31. */
    fun supportsDataEnabledQuery(): Boolean = sdkInt >= 31
}
