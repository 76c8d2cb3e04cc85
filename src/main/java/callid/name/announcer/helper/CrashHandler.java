/*
 * Handles uncaught exceptions by ending the app: the handler writes the throwable's stack trace
 * into a string, reads several Build fields, then kills its own process by pid and calls
 * System.exit with status 10.
 */
package callid.name.announcer.helper;

import android.app.Activity;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public CrashHandler(Activity context) {
    }

    /**
     * No other uncaught exception handler is called from here.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        StringWriter stackTrace = new StringWriter();
        exception.printStackTrace(new PrintWriter(stackTrace));
        stackTrace.toString();
        String phoneModel =  android.os.Build.BRAND;
        String phoneDevice =  android.os.Build.DEVICE;
        String phoneModelName =  android.os.Build.MODEL;
        String phoneProduct =  android.os.Build.ID;
        String phoneHardWare =  android.os.Build.PRODUCT;
        String Andriod_SDK_VERSION =  Build.VERSION.SDK;
        String Andriod_VERSION =  Build.VERSION.RELEASE;
        String appVersionCode =  Build.VERSION.INCREMENTAL;
        final int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
        System.exit(10);


    }

}
