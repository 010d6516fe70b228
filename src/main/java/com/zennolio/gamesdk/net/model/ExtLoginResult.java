/*
 * Read-only carrier of the base "extLogin" answer: the platform and third-party user ids and
 * names, a token, an extension string, and two int flags for phone binding and adult status, with
 * ret and msg inherited from BaseData.
 */
package com.zennolio.gamesdk.net.model;

/** Answer of base "extLogin": the platform user behind a xinxin session or a channel login. */
public class ExtLoginResult extends BaseData {
    private String userID;
    private String thirdUserID;
    private String username;
    private String thirdUsername;
    private String token;
    private String extension;
    /**
     * These are ints rather than booleans and are handed on exactly as read.
     */
    private int bindPhone;
    private int adult;

    public String getUserID() {
        return userID;
    }

    public String getThirdUserID() {
        return thirdUserID;
    }

    public String getUsername() {
        return username;
    }

    public String getThirdUsername() {
        return thirdUsername;
    }

    public String getToken() {
        return token;
    }

    public String getExtension() {
        return extension;
    }

    public int getBindPhone() {
        return bindPhone;
    }

    public int getAdult() {
        return adult;
    }
}
