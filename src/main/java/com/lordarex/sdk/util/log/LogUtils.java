/*
 * Writes the SDK's log lines under one tag. Only debug lines can be switched off, and they stay on
 * until init reads the application's debuggable flag; info, warn and error lines are always
 * written.
 */
package com.lordarex.sdk.util.log;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class LogUtils {
    private static final String TAG = "EPSDK";
    /**
     * Stays true if init is never called, so debug lines are written even for a release build in
     * that case.
     */
    private static boolean debug = true;

    /** Debug lines are written only for a debuggable application. */
    public static void init(Application application) {
        debug = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void debug(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void logException(String tag, String method, Exception e) {
        // Passing e as the last argument makes Log.e print its stack trace after the "tag.method:
        // e" message.
        Log.e(TAG, tag + "." + method + ": " + e, e);
    }
}
