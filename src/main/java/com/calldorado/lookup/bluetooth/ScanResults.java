/*
 * Static helpers that read an Android BLE ScanResult and return its device, scan record and boxed
 * RSSI. They also turn the scan's nanosecond timestamp into milliseconds shifted by the offset
 * held lazily in TimeOffsets.
 */
package com.calldorado.lookup.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import com.calldorado.lookup.timing.offset.TimeOffsets;

import java.util.concurrent.TimeUnit;

import kotlin.Lazy;

public abstract class ScanResults {
    public static final BluetoothDevice getDevice(ScanResult result) {
        BluetoothDevice device = result.getDevice();
        return device;
    }

    public static final ScanRecord getScanRecord(ScanResult result) {
        ScanRecord record = result.getScanRecord();
        return record;
    }

    public static final Integer getRssi(ScanResult result) {
        Integer rssi = result.getRssi();
        return rssi;
    }

    /**
     * A null timestamp gives null. Otherwise the nanos become millis and the offset is added:
     * 5,000,000,000 ns with an offset of 1,000 gives 5,000 + 1,000 = 6,000.
     */
    public static final Long getTimestampMillis(ScanResult result) {
        Number timestampNanos = result.getTimestampNanos();
        Long elapsedMillis = null;
        if (timestampNanos != null) {
            long scheduleDelayMillis = timestampNanos.longValue();
            Lazy one = TimeOffsets.bootOffsetLazy;
            TimeUnit timeUnit = TimeUnit.NANOSECONDS;
            // The Kotlin Lazy computes its value on the first getValue call and returns that same
            // value on later calls.
            long scheduleDelayMillis2 = ((Number) TimeOffsets.bootOffsetLazy.getValue()).longValue();
            Long wallClockMillis = timeUnit.toMillis(scheduleDelayMillis) + scheduleDelayMillis2;
            elapsedMillis = wallClockMillis;
        }
        return elapsedMillis;
    }
}
