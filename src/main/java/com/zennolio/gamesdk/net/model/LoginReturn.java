/*
 * Holds the account login answer. The session id, nickname, avatar link and gender are read-only,
 * while uid and uname also have setters so other code can fill them in.
 */
package com.zennolio.gamesdk.net.model;

/** Answer of the account login (base "login"): the session the later calls carry. */
public class LoginReturn extends BaseData {
    private String uid;
    private String uname;
    /**
     * ServicesUtil.unLogin sends this as phpsessid on logout and falls back to the XXSDK user's
     * token when it is null.
     */
    private String sessionid;
    private String nickName;
    private String headimgurl;
    private String gender;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getGender() {
        return gender;
    }
}
