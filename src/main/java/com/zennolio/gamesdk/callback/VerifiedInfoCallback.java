package com.zennolio.gamesdk.callback;

import com.zennolio.gamesdk.net.model.UserInfo;

/** Result of the login status query. */
public interface VerifiedInfoCallback {
    void onFailure(int code, String msg);

    void onSuccess(UserInfo userInfo);
}
