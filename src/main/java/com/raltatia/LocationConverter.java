/*
 * Converts between the SDK's LocationData and Android's Location in both directions. convert
 * copies position, motion, accuracy and time fields, adding elapsed realtime only where the device
 * supports it and a satellite count only when positive. convertBack reads these back, filling gaps
 * with the current clocks, an empty provider, zero satellites and a false mock flag.
 */
package com.raltatia;

import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public final class LocationConverter implements Converter {
    public final DeviceCapabilities deviceCapabilities;
    public final NetworkRequestFactory networkRequestFactory;

    public LocationConverter(DeviceCapabilities deviceCapabilities, NetworkRequestFactory networkRequestFactory) {
        this.deviceCapabilities = deviceCapabilities;
        this.networkRequestFactory = networkRequestFactory;
    }

    @Override
    public final Object convert(Object obj) {
        LocationData locationData = (LocationData) obj;
        Location location = new Location(locationData.provider);
        location.setLatitude(locationData.lat);
        location.setLongitude(locationData.lng);
        location.setAltitude(locationData.altitude);
        location.setSpeed(locationData.speed);
        location.setBearing(locationData.bearing);
        location.setAccuracy(locationData.accuracy);
        // Negative times are clamped, so -5 becomes 0 before being set.
        long time = locationData.time;
        if (time < 0) {
            time = 0;
        }
        location.setTime(time);
        if (this.deviceCapabilities.supportsElapsedRealtimeNanos()) {
            long elapsedRealtimeMs = locationData.elapsedRealtimeMs;
            // Milliseconds are scaled to nanoseconds, e.g. 1500 ms becomes 1,500,000,000 ns.
            location.setElapsedRealtimeNanos(TimeUnit.NANOSECONDS.convert(elapsedRealtimeMs, TimeUnit.MILLISECONDS));
        }
        int satellites = locationData.satellites;
        // Extras are attached only for a positive count, so a zero or negative count reaches
        // convertBack as 0 via the getInt default.
        if (satellites > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("satellites", satellites);
            Unit unit = Unit.INSTANCE;
            location.setExtras(bundle);
        }
        return location;
    }

    @Override
    public final Object convertBack(Object obj) {
        long elapsedRealtimeMs;
        Location location = (Location) obj;
        Bundle extras = location.getExtras();
        int satellites = 0;
        if (extras != null) {
            satellites = extras.getInt("satellites", 0);
        }
        if (this.deviceCapabilities.supportsElapsedRealtimeNanos()) {
            elapsedRealtimeMs = TimeUnit.MILLISECONDS.convert(location.getElapsedRealtimeNanos(), TimeUnit.NANOSECONDS);
        } else {
            // Without nanosecond support the current elapsed realtime stands in for the fix's own.
            elapsedRealtimeMs = SystemClock.elapsedRealtime();
        }
        String provider = location.getProvider();
        // A null provider becomes "", the current wall-clock time is recorded alongside the fix
        // time, and the mock flag is false where mock detection is unsupported.
        return new LocationData(location.getLatitude(), location.getLongitude(), provider == null ? "" : provider, elapsedRealtimeMs, System.currentTimeMillis(), location.getTime(), location.getAltitude(), location.getSpeed(), location.getBearing(), location.getAccuracy(), satellites, this.deviceCapabilities.supportsMockLocation() ? location.isFromMockProvider() : false);
    }
}
