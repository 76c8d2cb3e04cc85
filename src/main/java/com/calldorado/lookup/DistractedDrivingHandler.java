/*
 * Declares two methods that take a Kotlin Continuation and return Object, the shape Kotlin uses
 * for suspend functions. handleDistractedDriving takes a type, list, session and options, while
 * stopDistractedDriving needs only a Context.
 */
package com.calldorado.lookup;

import android.content.Context;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface DistractedDrivingHandler {
  Object handleDistractedDriving(Context context, int type, List<String> list, String session, DrivingOptions options, Continuation<? super String> continuation);
  
  Object stopDistractedDriving(Context context, Continuation<? super String> continuation);
}
