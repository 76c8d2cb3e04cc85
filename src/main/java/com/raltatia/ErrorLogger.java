package com.raltatia;

import android.util.Log;

/**
 * Reports errors the SDK recovers from.
 */
public class ErrorLogger {
    public void report(Exception e) {
        Log.w(Logger.TAG, e);
    }
}
