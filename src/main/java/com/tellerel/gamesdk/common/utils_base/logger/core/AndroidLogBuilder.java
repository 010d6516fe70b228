package com.tellerel.gamesdk.common.utils_base.logger.core;

import android.util.Log;

/**
 * Prints log lines through android.util.Log with the config's tag and level gate. Lines printed
 * with caller info get up to logLineDepth caller lines from outside the SDK's log classes.
 */
public class AndroidLogBuilder {

    private static final String LOG_PACKAGE = "com.tellerel.gamesdk.common.utils_base.";

    private final LogConfig config;

    public AndroidLogBuilder(LogConfig config) {
        this.config = config;
    }

    /**
     * @param priority    android.util.Log priority (Log.INFO, ...)
     * @param rank        the line's LogConfig rank
     * @param tag         tag to print under; null means the config's tag
     * @param withCallers whether to add the caller lines
     */
    void print(int priority, int rank, String tag, String msg, boolean withCallers) {
        if (rank > config.getLogLevel()) {
            return;
        }
        String text = String.valueOf(msg);
        if (withCallers && config.getLogLineDepth() > 0) {
            text += callers(config.getLogLineDepth());
        }
        Log.println(priority, tag == null ? config.getLoggerTag() : tag, text);
    }

    private static String callers(int depth) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            if (depth == 0) {
                break;
            }
            if (e.getClassName().startsWith(LOG_PACKAGE)) {
                continue;
            }
            sb.append("\n    at ").append(e);
            depth--;
        }
        return sb.toString();
    }
}
