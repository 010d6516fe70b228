package com.zennolio.gamesdk.utils;

/** Pay flow flags shared by the pay dialog and XxConnectSDK. */
public class Constants {
    /** The game has had its pay result for the current payment. */
    public static boolean ISPAYCALLBACK = false;
    /** The xinxin pay dialog is up, so a payment app's result belongs to it. */
    public static boolean XXPAYDIALOGSHOWING = false;
}
