/*
 * A logger that gates Android Log output through five static per-level flags and splits long
 * messages into labelled 3500-character chunks. It can also write each logged line to a rotating
 * set of files in the app's files directory. All flags start false, so nothing is printed until
 * setLoggingEnabled is called on the singleton from getInstance. File output needs both
 * fileLoggingEnabled and an existing instance, because the static log paths reach the file only
 * through that instance.
 */
package com.calldorado.base.logging;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("AndroidLogDetector")
public class ClogLogger {

    /**
     * Set to false by writeToFile when no context is available.
     */
    private static boolean fileLoggingEnabled;
    /**
     * Log file names are this prefix plus the counter, for example Clog0 or Clog17.
     */
    private static String filePrefix = "Clog";
    private Context appContext;

    /**
     * Checks debugEnabled here and again in logWithLevel. Any NullPointerException from logging is
     * printed rather than thrown to the caller.
     */
    public static void debug(String TAG, String message) {
        if (debugEnabled) {
            try {
                logChunked(Log.DEBUG, TAG, message, null, null);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only getInstance constructs this, and it passes the application context.
     */
    private ClogLogger(Context context) {
        appContext = context;
    }

    public static void error(String TAG, String message) {
        if (errorEnabled) {
            try {
                logChunked(Log.ERROR, TAG, message, null, null);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The counter wraps after reaching this value, so file names run from Clog0 to Clog1000 (1001
     * files) before reuse.
     */
    private static int maxFileCounter = 1000;

    private static ClogLogger instance;

    /**
     * All five level flags are false until setLoggingEnabled sets them together.
     */
    private static boolean warnEnabled;
    private static boolean errorEnabled;
    private static boolean infoEnabled;
    private static boolean debugEnabled;
    private static boolean wtfEnabled;

    /**
     * Double-checked locking creates one instance. Later calls ignore their context argument and
     * return the first instance.
     */
    public static ClogLogger getInstance(Context context) {
        if (instance == null) {
            synchronized (ClogLogger.class) {
                if (instance == null) {
                    instance = new ClogLogger(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Each call overwrites one file with a single timestamped line and then advances the counter
     * kept in the "clogpref" preferences. For example, a stored counter of 999 writes Clog999 and
     * stores 1000. The next call writes Clog1000 and stores 0.
     */
    private synchronized void writeToFile(String TAG, String Message) {
        File file;
        //BufferedWriter for performance, the file is overwritten
        Writer buf = null;
        // Without a context, file logging is switched off for all later calls.
        if (appContext == null) {
            fileLoggingEnabled = false;
            return;
        }

        Date time = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss:SSS", Locale.getDefault());
        String currentThreadTime = formatter.format(time);

        SharedPreferences preferences = appContext.getSharedPreferences("clogpref", Context.MODE_PRIVATE);
        int clogCounter = preferences.getInt("clogCounter", 0);

        try {
            file = new File(appContext.getFilesDir(), filePrefix+clogCounter);
            buf = new BufferedWriter(new FileWriter(file, false));
            buf.write(currentThreadTime + "; TAG: " + TAG + "; Log message: " + Message);
            buf.close();
            int newCounter = 0;
            if(clogCounter != maxFileCounter) {
                newCounter = clogCounter+1;
            }
            preferences.edit().putInt("clogCounter", newCounter).commit();
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Level 99 prints as info but is gated by infoEnabled. The standard INFO and VERBOSE levels,
     * and unknown levels, are gated by debugEnabled instead.
     */
    private static void logWithLevel(int level, String TAG, String message, Throwable throwable) {
        // level 99 is a custom level that logs as info
        if (level != 99) {
            switch (level) {
                case Log.VERBOSE:
                    if (debugEnabled) {
                        Log.v(TAG, " " + message, throwable);
                    }
                    break;
                case Log.DEBUG:
                    if (debugEnabled) {
                        Log.d(TAG, " " + message, throwable);
                    }
                    break;
                case Log.INFO:
                    if (debugEnabled) {
                        Log.i(TAG, " " + message, throwable);
                    }
                    break;
                case Log.WARN:
                    if (warnEnabled) {
                        Log.w(TAG, " " + message, throwable);
                    }
                    break;
                case Log.ERROR:
                    if (errorEnabled) {
                        Log.e(TAG, " " + message, throwable);
                    }
                    break;
                case Log.ASSERT:
                    if (wtfEnabled) {
                        Log.wtf(TAG, " " + message, throwable);
                    }
                    break;
                default:
                    if (debugEnabled) {
                        Log.v(TAG, " " + message, throwable);
                    }
            }
        } else if (infoEnabled) {
            Log.i(TAG, " " + message, throwable);
        }

        // The file write does not depend on the level flags, so a line can reach the file even
        // when it was not printed.
        if (fileLoggingEnabled && instance != null) {
            instance.writeToFile(TAG, message);
        }
    }


    /**
     * Messages of up to 3500 characters, or null, pass straight through. Longer ones are cut into
     * numChunks+1 pieces. For example, 8000 characters give numChunks 2 and the ranges 0-3500,
     * 3500-7000 and 7000-8000, labelled "chunk 0 of 2" to "chunk 2 of 2".
     */
    private static void logChunked(int level, String TAG, String message, String prefix, Throwable throwable) {
        if (message != null && message.length() > 3500) {
            int numChunks = message.length() / 3500;
            for (int i = 0; i < numChunks + 1; i++) {
                StringBuilder msg = new StringBuilder();
                msg.append("chunk ").append(i).append(" of ").append(numChunks).append(prefix == null ? "" : prefix)
                        .append(": ");
                int max = 3500 * (i+1);
                // Chunks after the first start their text on a new line below the header.
                if (i != 0) {
                    msg.append("\n");
                }
                msg.append(max >= message.length()
                        ? message.substring(3500 * i)
                        : message.substring(3500 * i, max)).append("\n");
                logWithLevel(level, TAG, msg.toString(), throwable);
            }
        } else {
            logWithLevel(level, TAG, message, throwable);
        }
    }

    /**
     * Although it is an instance method, it sets the shared static flags, so it affects every
     * caller at once.
     */
    public void setLoggingEnabled(boolean isEnabled) {
        errorEnabled = isEnabled;
        debugEnabled = isEnabled;
        warnEnabled = isEnabled;
        infoEnabled = isEnabled;
        wtfEnabled = isEnabled;
    }
}
