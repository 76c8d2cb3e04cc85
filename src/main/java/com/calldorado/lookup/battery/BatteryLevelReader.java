/*
 * Reads the current battery charge as a whole percentage and wraps it in an EmendateEntity tagged
 * with the Idle tier. The BatteryManager capacity property is tried first. Only when that yields
 * no value or throws does the code read the sticky battery broadcast and compute level over scale.
 * Returns null when neither source produces a usable number.
 */
package com.calldorado.lookup.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.calldorado.lookup.cache.Idle;
import com.calldorado.lookup.scan.bridge.EmendateEntity;
import com.calldorado.lookup.timing.TimeFormatter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Result;
import kotlin.ResultKt;

public final class BatteryLevelReader {
    public final Context context;
    /**
     * Resolved on the first getValue by BatteryManagerLoader, which receives this reader. The
     * result is cached even when it is null, so a null manager sends every later read to the
     * broadcast path.
     */
    public final Lazy batteryProperty;

    public BatteryLevelReader(Context context) {
        this.context = context;
        this.batteryProperty = LazyKt.lazy(new BatteryManagerLoader(this));
    }

    public final EmendateEntity readBatteryLevel() {
        Idle tier = Idle.INSTANCE;
        Object managerResult;
        try {
            Result.Companion companion = Result.Companion;
            BatteryManager batteryManager = (BatteryManager) this.batteryProperty.getValue();
            // managerResult ends up holding the Integer, null when no manager is available, or a
            // Result failure that wraps the thrown error.
            managerResult = Result.constructor_impl(batteryManager != null ? Integer.valueOf(batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)) : null);
        } catch (Throwable error) {
            Result.Companion companion = Result.Companion;
            managerResult = Result.constructor_impl(ResultKt.createFailure(error));
        }
        Integer level = (Integer) (Result.isFailure_impl(managerResult) ? null : managerResult);
        if (level == null) {
            // Falls back to the sticky battery broadcast when the manager gives no value.
            Object intentResult;
            try {
                Result.Companion companion = Result.Companion;
                // Registering with a null receiver only returns the last sticky BATTERY_CHANGED
                // intent, so nothing stays registered.
                Intent batteryIntent = this.context.getApplicationContext().registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                if (batteryIntent != null) {
                    // For example, level 45 with scale 50 gives 0.9 times 100, which rounds to 90.
                    intentResult = Result.constructor_impl(Integer.valueOf((int) Math.rint(((float) batteryIntent.getIntExtra("level", Integer.MIN_VALUE) / batteryIntent.getIntExtra("scale", Integer.MIN_VALUE)) * 100.0f)));
                } else {
                    intentResult = null;
                }
            } catch (Throwable error) {
                Result.Companion companion2 = Result.Companion;
                intentResult = Result.constructor_impl(ResultKt.createFailure(error));
            }
            Integer intentLevel = (Integer) (Result.isFailure_impl(intentResult) ? null : intentResult);
            // A missing level extra with a positive scale gives a large negative value, which this
            // test discards.
            level = (intentLevel == null || intentLevel.intValue() == Integer.MIN_VALUE || intentLevel.intValue() < 0) ? null : intentLevel;
        }
        if (level != null) {
            int intValue = level.intValue();
            long millis = System.currentTimeMillis();
            // Both time arguments share one currentTimeMillis reading, and the first argument is
            // 0L.
            return new EmendateEntity(0L, intValue, "figure", millis, millis, TimeFormatter.format(millis), false, tier);
        }
        return null;
    }
}
