package com.selrenix.zssuper.protocol.request;

import com.google.gson.annotations.SerializedName;

/**
 * Login verify request: the channel's access token and user id join the common fields.
 */
public class ZSLoginInfo extends CommonObject {

    @SerializedName("access_token")
    private String access_token;

    @SerializedName("channel_user_id")
    private String channel_user_id;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setChannel_user_id(String channel_user_id) {
        this.channel_user_id = channel_user_id;
    }
}
