package com.zennolio.gamesdk.utils;

/** Online customer chat state: whether messages are unread, and the EventBus event that says it changed. */
public class OnlineChatUtils {
    public static final String ONLINE_CHAT_STATUS_EVENT = "ONLINE_CHAT_STATUS_EVENT";
    public static boolean unread = false;
}
