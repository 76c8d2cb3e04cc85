/*
 * Forwards a call to a DistractedDrivingHandler after applying defaults chosen by a bitmask, so
 * callers can leave out the session or the options.
 */
package com.calldorado.lookup;

import android.content.Context;

import java.util.List;

import kotlin.coroutines.Continuation;

public final class DistractedDrivingKt {
  // Applies default arguments: bit 3 clears the session, bit 4 clears the options.
  public static Object distractedDriving(DistractedDrivingHandler handler, Context context, int type, List<Integer> list, String session, DrivingOptions options, Continuation<? super Object> continuation, int mask, Object restarter) {
    // Any non-null last argument throws UnsupportedOperationException before the handler is
    // reached.
    if (restarter != null)
      throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: distractedDriving"); 
    DrivingOptions drivingOptions = options;
    String str = session;
    // For mask 0x18 both the session and the options reach the handler as null, and for mask 0x8
    // only the session does. All other bits are ignored.
    if ((mask & 0x8) != 0)
      str = null; 
    if ((mask & 0x10) != 0) {
      drivingOptions = null;
    } 
    // The handler's return value, a result or a suspension marker, is passed back unchanged.
    return handler.handleDistractedDriving(context, type, list, str, drivingOptions, continuation);
  }
}
