/*
 * Holds mutable device and lookup fields as a SealedEventBase, with manufacturer and model
 * defaulting to the running device's Build values, read when each instance is constructed.
 */
package com.calldorado.lookup.device

import android.os.Build
import com.calldorado.lookup.cache6.SealedEventBase

data class DeviceInfo(
    var id3: String,
    var id: String,
    var metadataValue: String,
    var zipLocation: Int,
    var osTime: String,
    var pageSize: Int,
    var fileEnd: Long,
    var parseVersion: Long,
    var codec: String,
    var telemetry: Boolean,
    var endianHeader: Boolean,
    var lookupAttributes: String,
    var operationFailures: String,
    var socketName: String,
    val eventConstructors: String,
    val cacheTag: String,
    var manufacturer: String = Build.MANUFACTURER,
    var model: String = Build.MODEL
) : SealedEventBase() {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it; it starts as an empty list.
     */
    var mandatoryFieldsState = emptyList<String>()

    override fun toString(): String = super.toString()
}
