/*
 * Turns ReportMetrics into a LocationConfig, and a LocationConfig into a Play services
 * LocationRequest. toSettings picks the timing values by Android version. toLocationRequest copies
 * each config field onto a new request and applies the optional fields only when they are set.
 */
package com.calldorado.lookup.location2;

import android.os.Build;

import com.calldorado.lookup.app.LocationConfig;
import com.calldorado.lookup.report.metrics.ReportMetrics;
import com.google.android.gms.location.LocationRequest;

public abstract class LocationMapper {
    /**
     * Interval and expiry come from ReportMetrics by version, and priority and displacement come
     * from ReportMetrics in every case. maxWaitMillis, numUpdates and expirationDuration come from
     * getConfig().
     */
    public static LocationConfig toSettings(ReportMetrics reportMetrics) {
        LocationConfig config;
        long interval;
        long expiration;
        // Android O and later use their own interval and expiry values
        if (Build.VERSION.SDK_INT >= 26) {
            config = reportMetrics.getConfig();
            interval = reportMetrics.intervalMillisO;
            expiration = reportMetrics.expiryMillisO;
        } else {
            config = reportMetrics.getConfig();
            interval = reportMetrics.intervalMillis;
            expiration = reportMetrics.expiryMillis;
        }

        int priority = reportMetrics.priority;
        float displacement = reportMetrics.displacement;

        // The argument order is interval, displacement, priority, expiration. Interval and
        // expiration are both long, so swapping them would still compile.
        return new LocationConfig(interval, displacement, priority, expiration, config.maxWaitMillis, config.numUpdates, config.expirationDuration);
    }

    /**
     * Each LocationConfig field is passed to its own method on the request that
     * LocationRequest.q() returns.
     */
    public static final LocationRequest toLocationRequest(LocationConfig locationConfig) {
        LocationRequest request = LocationRequest.q();
        request.p0(locationConfig.interval);
        request.u0(locationConfig.displacement);
        request.t0(locationConfig.priority);
        request.o0(locationConfig.expirationTime);
        request.q0(locationConfig.maxWaitMillis);

        Long expirationDuration = locationConfig.expirationDuration;
        // Unboxing a null Long or Integer would throw NullPointerException, so a missing
        // expirationDuration or numUpdates leaves the request's value untouched.
        if (expirationDuration != null) {
            request.n0(expirationDuration.longValue());
        }

        Integer numUpdates = locationConfig.numUpdates;
        if (numUpdates != null) {
            request.r0(numUpdates.intValue());
        }
        return request;
    }
}
