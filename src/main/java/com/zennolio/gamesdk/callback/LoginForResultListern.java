package com.zennolio.gamesdk.callback;

import com.zennolio.gamesdk.net.model.ExtLoginResult;

/** Result of the server's extLogin. */
public interface LoginForResultListern {
    void onError(int code, String msg);

    void onSucceed(ExtLoginResult result);
}
