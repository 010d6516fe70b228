package com.zennolio.game.sdk.plugin;

import android.util.Log;

import com.zennolio.game.sdk.XXPluginFactory;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXUserAdapter;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.connect.XxConnectSDK;

/**
 * Drives the channel's user plugin. Every call does nothing until init has found the plugin.
 */
public class XinxinUser {

    private static XinxinUser instance;

    private XXUserAdapter userPlugin;

    private XinxinUser() {
    }

    public static synchronized XinxinUser getInstance() {
        if (instance == null) {
            instance = new XinxinUser();
        }
        return instance;
    }

    public void init() {
        userPlugin = (XXUserAdapter) XXPluginFactory.getInstance().initPlugin(2);
    }

    public void login() {
        if (userPlugin != null) {
            userPlugin.login();
        }
    }

    public void logout() {
        if (userPlugin != null) {
            userPlugin.logout();
        }
    }

    public void exit() {
        if (userPlugin != null) {
            userPlugin.exit();
        }
    }

    public boolean isSupport(String methodName) {
        return userPlugin != null && userPlugin.isSupportMethod(methodName);
    }

    public void submitExtraData(XXUserExtraData extraData) {
        if (userPlugin != null) {
            userPlugin.submitExtraData(extraData);
        }
    }

    /**
     * The channel has no phone binding: the error is posted, so it reaches the callback the caller
     * sets right after this call.
     */
    public void bindPhone() {
        Log.i("xinxin", "channel has no bind phone");
        XXSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                XxConnectSDK.getInstance().setBindPhoneFail(-1, "渠道不支持绑定手机");
            }
        });
    }

    /**
     * The channel has no real-name check: reported as an error, posted like bindPhone.
     */
    public void forceVerify() {
        Log.i("xinxin", "channel has no real-name verify");
        XXSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                XxConnectSDK.getInstance().setAuthenticationFail(-1, "渠道不支持实名认证");
            }
        });
    }
}
