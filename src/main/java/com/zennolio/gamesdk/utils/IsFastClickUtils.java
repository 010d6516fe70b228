package com.zennolio.gamesdk.utils;

/** Drops repeated taps: a call within the interval of the last accepted one is "fast". */
public class IsFastClickUtils {
    /** Time of the last accepted call (ms); 0 lets the next call through. */
    public static long lastClickTime = 0L;

    public static synchronized boolean isFastClick(long interval) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
