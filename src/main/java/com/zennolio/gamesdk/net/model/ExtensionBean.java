/*
 * Immutable pair of a channel id and a message, both fixed in the constructor. Only the id has a
 * getter, so toString is the one way to read the message.
 */
package com.zennolio.gamesdk.net.model;

/** Channel extension data handed to the game (result 36). */
public class ExtensionBean {
    private final String channelId;
    private final String msg;

    public ExtensionBean(String channelId, String msg) {
        this.channelId = channelId;
        this.msg = msg;
    }

    public String getChannelId() {
        return channelId;
    }

    @Override
    public String toString() {
        return "ExtensionBean{channelId=" + channelId + ", msg=" + msg + "}";
    }
}
