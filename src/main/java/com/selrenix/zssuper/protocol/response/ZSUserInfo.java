package com.selrenix.zssuper.protocol.response;

import com.google.gson.annotations.SerializedName;

/**
 * The ZS user the server answers a login with.
 */
public class ZSUserInfo {

    @SerializedName("publish_user_id")
    private String publish_user_id;

    /**
     * Token for later requests of this user (role reports).
     */
    @SerializedName("cp_user_token")
    private String cp_user_token;

    public String getPublish_user_id() {
        return publish_user_id;
    }

    public String getCp_user_token() {
        return cp_user_token;
    }
}
