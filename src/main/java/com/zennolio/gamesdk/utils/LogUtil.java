/*
 * Wraps android.util.Log under one tag. After init it also keeps a process-wide crash handler that
 * saves each uncaught exception's thread name, stack trace and a timestamp, then passes the crash
 * to the earlier handler. init must run before a crash for anything to be stored, because
 * saveCrash needs the application context that init sets.
 */
package com.zennolio.gamesdk.utils;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The SDK's log lines (tag "xinxin"), and the keeper of Java crashes for the next start's upload. */
public class LogUtil {
    private static final String TAG = "xinxin";
    private static volatile Context appContext;
    private static boolean handlerInstalled;

    public static void i(String msg) {
        // String.valueOf turns a null message into "null" rather than failing.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * Installs (once) an uncaught-exception handler that stores the crash with
     * XxCrashHandlerInfoUtils and its time as ERRORLOGTIME, then hands it on to the previous one.
     */
    public static synchronized void init(Application application) {
        // The context is refreshed on every call, even when the handler is already installed.
        appContext = application.getApplicationContext();
        if (handlerInstalled) return;
        handlerInstalled = true;
        // Keeping the previous handler lets the earlier crash behaviour still run after the crash
        // is saved.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                saveCrash(thread, throwable);
                if (previous != null) previous.uncaughtException(thread, throwable);
            }
        });
    }

    static void saveCrash(Thread thread, Throwable throwable) {
        Context context = appContext;
        if (context == null) return;
        try {
            StringWriter stack = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stack));
            XxCrashHandlerInfoUtils.saveCrashHandlerInfo(context, "thread: " + thread.getName() + "\n" + stack);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            // This uses the same file as SPUtils, so SPUtils.get can read ERRORLOGTIME. commit
            // writes synchronously, unlike apply, so the time is stored before the process goes
            // down.
            context.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE)
                    .edit().putString("ERRORLOGTIME", time).commit();
        } catch (Throwable t) {
            // Throwable is caught so that a failure while storing cannot replace the crash being
            // handled.
            Log.e(TAG, "crash not stored", t);
        }
    }
}
