package com.renreria.crash;

/** Log tag of the crash SDK. */
public class Logger {
    public static String TAG = "ZDCrash";
}
