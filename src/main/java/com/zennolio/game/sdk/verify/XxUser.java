/*
 * A mutable holder for one account. It is built from eight constructor values and then changed
 * through setters. bindPhone and adult are fixed at construction because no setter exists for
 * them, while type and extendParameters start null until they are set. The class stores values
 * only: there is no validation, equality or copying, so any holder of the reference sees every
 * setter change.
 */
package com.zennolio.game.sdk.verify;

/**
 * The user after the server's extLogin: the platform's ids and the channel's, the token, and what
 * the game may read from the extension and extra parameters. suc is true until the SDK finds the
 * account unusable or clears it on logout.
 */
public class XxUser {

    private int userID;
    private String sdkUserID;
    private String username;
    private String sdkUsername;
    private String token;
    private String extension;
    private int bindPhone;
    private int adult;
    /**
     * Starts true, so a user is treated as usable from construction until setSuc(false) is called.
     */
    private boolean suc = true;
    private String extendParameters;
    private String type;

    /**
     * Each argument is stored exactly as passed, with no null or range check, so strings may be
     * null and bindPhone/adult keep whatever int the caller derived.
     */
    public XxUser(int userID, String sdkUserID, String username, String sdkUsername, String token,
                  String extension, int bindPhone, int adult) {
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.sdkUsername = sdkUsername;
        this.token = token;
        this.extension = extension;
        this.bindPhone = bindPhone;
        this.adult = adult;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSdkUsername(String sdkUsername) {
        this.sdkUsername = sdkUsername;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getBindPhone() {
        return bindPhone;
    }

    public int getAdult() {
        return adult;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public void setExtendParameters(String extendParameters) {
        this.extendParameters = extendParameters;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
