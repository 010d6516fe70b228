/*
 * Static wrappers that pass a tag and message unchanged to android.util.Log at debug or warning
 * level.
 */
package com.selrenix.zssuper.protocol.utils;

import android.util.Log;

/**
 * The ZS SDK's log lines.
 */
public class ZSLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
