package com.tellerel.gamesdk.common.utils_base.logger.core;

import android.util.Log;

import java.util.Arrays;

/**
 * Static front of the SDK logger. info, debug, warn and verbose add the caller lines the config asks
 * for; printString prints the text alone. tag(String) gives a printer for one line under another tag.
 */
public class PleAnLog {

    private static AndroidLogBuilder logBuilder;

    private PleAnLog() {
    }

    public static void setLogbuilder(AndroidLogBuilder builder) {
        logBuilder = builder;
    }

    private static AndroidLogBuilder builder() {
        if (logBuilder == null) {
            logBuilder = new AndroidLogBuilder(LogConfig.builder().build());
        }
        return logBuilder;
    }

    public static void info(String msg) {
        tag(null).info(msg);
    }

    public static void printString(String msg) {
        tag(null).printString(msg);
    }

    public static void debug(Object object) {
        tag(null).debug(object);
    }

    public static void warn(String msg) {
        tag(null).warn(msg);
    }

    public static void verbose(String msg) {
        tag(null).verbose(msg);
    }

    /** A printer for lines under the given tag (null: the config's tag). */
    public static Printer tag(String tag) {
        return new Printer(tag);
    }

    /** Text of an object for debug: a throwable's stack trace, an array's elements, else valueOf. */
    static String toText(Object object) {
        if (object instanceof Throwable) {
            return Log.getStackTraceString((Throwable) object);
        }
        if (object instanceof Object[]) {
            return Arrays.deepToString((Object[]) object);
        }
        return String.valueOf(object);
    }

    public static class Printer {
        private final String tag;

        Printer(String tag) {
            this.tag = tag;
        }

        public void info(String msg) {
            builder().print(Log.INFO, LogConfig.RANK_INFO, tag, msg, true);
        }

        public void printString(String msg) {
            builder().print(Log.INFO, LogConfig.RANK_INFO, tag, msg, false);
        }

        public void debug(Object object) {
            builder().print(Log.DEBUG, LogConfig.RANK_DEBUG, tag, toText(object), true);
        }

        public void warn(String msg) {
            builder().print(Log.WARN, LogConfig.RANK_WARN, tag, msg, true);
        }

        public void verbose(String msg) {
            builder().print(Log.VERBOSE, LogConfig.RANK_VERBOSE, tag, msg, true);
        }
    }
}
