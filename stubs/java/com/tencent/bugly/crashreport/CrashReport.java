/*
 * Stand-in for the Bugly crash report SDK (a crash collection service that can't be had here).
 * initCrashReport installs a Java uncaught-exception handler that asks the app's CrashHandleCallback for
 * its extra message and data, logs what it returns (nothing is uploaded), then hands on to the handler
 * that was there before.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class CrashReport {
    private static final String TAG = "CrashReport";
    /** crashType of a Java crash (the type the app reads script data for is a native crash). */
    private static final int CRASHTYPE_JAVA_CRASH = 0;

    private static volatile UserStrategy current;
    private static Thread.UncaughtExceptionHandler installed;

    /** What the app adds to a crash report. */
    public interface CrashHandleCallback {
        Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack);

        byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack);
    }

    public static class UserStrategy {
        private CrashHandleCallback callback;

        public UserStrategy(Context context) {
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            this.callback = callback;
        }

        public CrashHandleCallback getCrashHandleCallback() {
            return callback;
        }
    }

    /** Takes the strategy; installs the handler unless it is already the one in place. */
    public static synchronized void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        current = strategy;
        Log.i(TAG, "crash report on for app " + appId + " (" + context.getPackageName() + "), debug " + debug);
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous != null && previous == installed) return;
        installed = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                try {
                    report(e);
                } catch (Throwable t) {
                    Log.w(TAG, "crash callback failed", t);
                }
                if (previous != null) previous.uncaughtException(thread, e);
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(installed);
    }

    private static void report(Throwable e) {
        UserStrategy strategy = current;
        CrashHandleCallback callback = strategy == null ? null : strategy.getCrashHandleCallback();
        if (callback == null) return;
        String type = e.getClass().getName();
        String message = String.valueOf(e.getMessage());
        String stack = Log.getStackTraceString(e);
        Map<String, String> extra = callback.onCrashHandleStart(CRASHTYPE_JAVA_CRASH, type, message, stack);
        Log.i(TAG, "crash " + type + ": " + message + ", extra message: " + extra);
        byte[] data = callback.onCrashHandleStart2GetExtraDatas(CRASHTYPE_JAVA_CRASH, type, message, stack);
        Log.i(TAG, "extra data: " + (data == null ? "none" : new String(data, StandardCharsets.UTF_8)));
    }
}
