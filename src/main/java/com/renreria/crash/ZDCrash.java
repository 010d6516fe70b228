/*
 * Collects crash data for the app. init writes the device model and free memory and space as JSON
 * to crashhardwaremsg.ini. It also installs a default uncaught-exception handler that rewrites
 * that file with the stack and thread, and starts one background thread that hands each native
 * tombstone from earlier runs to an XReportTask. The context and config that init sets are read by
 * the handler and, through getContext, getPlatform, getSdkVersion and getOaid, by report tasks, so
 * those getters give real values only after init.
 */
package com.renreria.crash;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.renreria.crash.model.CrashMsgBean;
import com.renreria.crash.task.XReportTask;
import com.renreria.crash.util.FileIODriver;
import com.renreria.crash.util.FileIOUtils;
import com.renreria.crash.util.JsonUtils;

import java.io.File;

import xcrash.TombstoneManager;

/**
 * Crash SDK entry. init saves this device's hardware info to crashhardwaremsg.ini, catches uncaught
 * Java exceptions into that file, and reports the native tombstones left by earlier runs.
 */
public class ZDCrash {

    static final String HARDWARE_FILE = "crashhardwaremsg.ini";

    private static final ZDCrash INSTANCE = new ZDCrash();

    private volatile Context context;
    /**
     * Starts as an empty config (no logging, no callback, no wait) so log and the getters work
     * before init; init replaces it only when given a non-null config.
     */
    private volatile CrashConfig config = new CrashConfig.Builder().build();
    private volatile String oaid;

    private ZDCrash() {
    }

    public static ZDCrash getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, CrashConfig config) {
        context = activity.getApplicationContext();
        if (config != null) {
            this.config = config;
        }
        CrashMsgBean bean = hardwareMsg(context);
        write(bean);
        // The new handler keeps the current default and calls it after saving; the instanceof
        // check stops a repeated init from wrapping our own handler again, which would save each
        // crash twice.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (!(previous instanceof JavaCrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new JavaCrashHandler(previous));
        }
        // Tombstones are listed on the calling thread; only the uploads move to the
        // zdcrash-tombstones thread, which reports them one after another in array order.
        final File[] tombstones = TombstoneManager.getNativeTombstones(context);
        log("init, pending tombstones: " + tombstones.length);
        if (tombstones.length > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (File tombstone : tombstones) {
                        new XReportTask(3, tombstone.getAbsolutePath()).doAction();
                    }
                }
            }, "zdcrash-tombstones").start();
        }
    }

    /**
     * Read by ReportTask.generateSignMap when a report is built; a null oaid is sent as an empty
     * string.
     */
    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getOaid() {
        return oaid;
    }

    public Context getContext() {
        return context;
    }

    public int getPlatform() {
        return config.getPlatform();
    }

    public String getSdkVersion() {
        return config.getSdkVersion();
    }

    /**
     * Logging is off unless the config enabled it, and before init the default config keeps it
     * off.
     */
    private void log(String msg) {
        if (config.isShowLog()) {
            Log.d(Logger.TAG, msg);
        }
    }

    private void write(CrashMsgBean bean) {
        FileIODriver driver = new FileIODriver.Builder().setFileName(HARDWARE_FILE).build();
        FileIOUtils.getInstance().write(context, driver, JsonUtils.toJson(bean));
    }

    /** Device model and free memory, internal storage and external storage, in bytes. */
    private static CrashMsgBean hardwareMsg(Context context) {
        CrashMsgBean bean = new CrashMsgBean();
        bean.setDevice(Build.MANUFACTURER + " " + Build.MODEL);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(memoryInfo);
        }
        // If getSystemService returned null, memoryInfo was never filled and availMem reads 0.
        bean.setMemoryAvailable(String.valueOf(memoryInfo.availMem));
        bean.setStorageAvailable(String.valueOf(available(Environment.getDataDirectory())));
        // Unmounted external storage reports 0 instead of querying it, so sdAvailable always holds
        // a number.
        bean.setSdAvailable(String.valueOf(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? available(Environment.getExternalStorageDirectory()) : 0));
        return bean;
    }

    /**
     * StatFs throws a RuntimeException for a path it cannot stat; turning that into 0 keeps init
     * and the crash handler going.
     */
    private static long available(File dir) {
        try {
            return new StatFs(dir.getPath()).getAvailableBytes();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Saves the exception's stack and thread name with the hardware info, tells the config's
     * callback, waits sleepSecond, then hands the exception on to the handler it replaced.
     */
    private class JavaCrashHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        JavaCrashHandler(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            // Failures in saving, in the callback or an interrupted sleep are only logged, so the
            // previous handler below still receives the exception.
            try {
                CrashMsgBean bean = hardwareMsg(context);
                bean.setStack(Log.getStackTraceString(throwable));
                bean.setThreadName(thread.getName());
                // write replaces the whole file, so the startup snapshot from init is overwritten
                // by a fresh one plus the stack; only the latest crash is kept.
                write(bean);
                HandleExceptionCallback callback = config.getExceptionCallback();
                if (callback != null) {
                    callback.onHandleException(throwable);
                }
                if (config.getSleepSecond() > 0) {
                    // The product is taken as a long: sleepSecond 5 waits 5000 ms, and large
                    // values do not overflow int.
                    Thread.sleep(config.getSleepSecond() * 1000L);
                }
            } catch (Throwable e) {
                Log.e(Logger.TAG, "saving the crash failed", e);
            }
            // When there was no earlier default handler, nothing further is called here after
            // saving.
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }
}
