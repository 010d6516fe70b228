package com.zennolio.game.sdk;

import com.zennolio.game.sdk.verify.XxUser;

/**
 * Receives what XXSDK reports: the verified user after login and every result code.
 */
public interface XXSDKListener {

    void onAuthResult(XxUser user);

    void onResult(int code, String msg);
}
