/*
 * Holds one shared LocationData whose fields are all zero, null or false; getDefault returns that
 * same instance on every call.
 */
package com.raltatia;

public final class Defaults {
  public static final LocationData DEFAULT_RECORD = new LocationData(0.0, 0.0, null, 0L, 0L, 0L, 0.0, 0.0f, 0.0f, 0.0f, 0, false);

  public static final LocationData getDefault() {
    return DEFAULT_RECORD;
  }
}
