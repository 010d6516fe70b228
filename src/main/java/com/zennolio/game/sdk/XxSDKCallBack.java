package com.zennolio.game.sdk;

import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.net.model.ExtensionBean;

/**
 * The game's callback for SDK results: init, login, pay, logout, exit and channel extension data.
 */
public interface XxSDKCallBack {

    void onInitResult(int code);

    void onLoginResult(XxUser user);

    void onPayResult(int code);

    void onLogoutResult(int code);

    void onExitResult(boolean isExit);

    void onExtension(ExtensionBean extBean);
}
