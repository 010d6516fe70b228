package com.zennolio.gamesdk.net.status;

import com.zennolio.gamesdk.net.model.LoginReturn;

/** The SDK's shared state: app settings, channel, session and server-given values. */
public class XxBaseInfo {
    /** Encrypted device data from the safety check, sent with the log report. */
    public static String gDes = "";
    /** Session of the last account login (or the user of a channel login). */
    public static LoginReturn gSessionObj;
    /** Page of the mixed (red-packet) skin, from the online config. */
    public static String MIXED_SDK_URL = "";
    public static int gAgreementChecked;
    public static String gOAId = "";
    /** Channel id; empty until set, then "67" for the xinxin build. */
    public static String gChannelId = "";
    public static boolean isYsdk;
    public static String gAppKey = "";
    public static String gAppId = "";
    /** Skin name of the SDK's views; "" is the plain skin. Never null. */
    public static String gXinxinLogo = "";
    public static boolean SDK_ENTER_BY_URL;
}
