/*
 * Interface with no methods, passed to DistractedDrivingHandler as options; DistractedDrivingKt
 * may pass it as null.
 */
package com.calldorado.lookup;

public interface DrivingOptions {}
