package com.selrenix.zssuper.protocol.sdk;

import com.selrenix.zssuper.protocol.response.ZSUserInfo;

/**
 * Results of ZSGameSDK: login 1000 ok / 1001 failed, init 1 ok / 0 failed, logout 3000 ok /
 * 3001 not logged out, pay 2000 paid / 2001 not paid.
 */
public interface IZSGameCallBack {
    void LoginState(int code, ZSUserInfo userInfo);

    void onInitState(int code, String msg);

    void onLogout(int code);

    void onPayState(int code);
}
