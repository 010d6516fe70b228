/*
 * Provides a base for channel adapters that track a lifecycle state and report outcomes to XXSDK.
 * The public initSDK, loginSDK, logoutSDK and paySDK methods log and then call abstract hooks that
 * a subclass implements. The subclass later calls the protected success or failure methods, which
 * move the state and pass a fixed result code and message to XXSDK.onResult. The isInited,
 * isInvokeLogin and isLogined checks compare enum ordinals, so each later state also counts as
 * every earlier one.
 */
package com.game.channel.sdk;

import android.app.Activity;
import android.util.Log;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKParams;
import com.zennolio.game.sdk.XXSDKTools;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.statistics.util.Util;

import org.json.JSONObject;

public abstract class BaseSdkAdapter {
    /**
     * Read once when the adapter is constructed, so it holds whatever context XXSDK had at that
     * moment.
     */
    protected Activity activity = XXSDK.getInstance().getContext();
    /**
     * Set by loginSDK while init has not yet succeeded; initSucc clears it before starting the
     * deferred login.
     */
    private boolean loginAfterInit;
    protected SDKState state = SDKState.StateDefault;

    /**
     * Declaration order matters because the checks compare ordinals: StateLogined (ordinal 4)
     * passes isInited (ordinal 2 or more) and isInvokeLogin (3 or more).
     */
    protected enum SDKState {
        StateDefault,
        StateIniting,
        StateInited,
        StateLogin,
        StateLogined
    }

    private boolean isInited() {
        return this.state.ordinal() >= SDKState.StateInited.ordinal();
    }

    private void parseSDKParams(XXSDKParams params) {
        Log.i("xinxin","f get params");
        getParams(params);
    }

    protected abstract void exit();

    protected void exitSucc() {
        XXSDK.getInstance().onResult(34, "exit success");
    }

    protected abstract void getParams(XXSDKParams params);

    /**
     * Builds the JSON login string handed to XXSDK. If any put throws, the exception is only
     * printed and the keys added so far are still returned.
     */
    protected String getThirdLoginParam(String openid, String accessToken) {
        JSONObject object = new JSONObject();
        try {
            object.put("uid", openid);
            object.put("accessKey", accessToken);
            object.put("uuid", Util.getDeviceParams(XXSDK.getInstance().getContext()));
            object.put("agent_id", CommonFunctionUtils.getAgentId(XXSDK.getInstance().getContext()));
            object.put("site_id", CommonFunctionUtils.getSiteId(XXSDK.getInstance().getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    protected abstract void init();

    public void initSDK(XXSDKParams params) {
        parseSDKParams(params);
        Log.i("xinxin","f init sdk");
        init();
        // loginSDK checks isInited again, so the login goes ahead here only if initSucc already
        // ran during init(); otherwise it defers once more.
        if (this.loginAfterInit) {
            loginSDK();
        }
    }

    protected void initSucc() {
        this.state = SDKState.StateInited;
        XXSDK.getInstance().onResult(1, "init success");
        Log.i("xinxin","init success");
        // The flag is cleared before loginSDK runs, so one deferred request starts at most one
        // login from here.
        if (this.loginAfterInit) {
            this.loginAfterInit = false;
            loginSDK();
        }
    }

    public boolean isInvokeLogin() {
        return this.state.ordinal() >= SDKState.StateLogin.ordinal();
    }

    public boolean isLogined() {
        return this.state.ordinal() >= SDKState.StateLogined.ordinal();
    }

    protected abstract void login();

    /**
     * Before init succeeds, this only sets loginAfterInit and calls init again; the login then
     * runs when init succeeds. Without a network, nothing happens and no result is reported.
     */
    public void loginSDK() {
        Log.i("xinxin","f login sdk");
        if (!isInited()) {
            this.loginAfterInit = true;
            init();
        } else if (XXSDKTools.isNetworkAvailable(XXSDK.getInstance().getContext())) {
            // The state is set before login() so that isInvokeLogin is already true while the
            // channel login is pending.
            this.state = SDKState.StateLogin;
            login();
        }
    }

    /**
     * Only moves the state; the login result itself is reported by the subclass, as Tsdk does with
     * onLoginResult before calling this.
     */
    protected void loginSucc() {
        this.state = SDKState.StateLogined;

    }

    protected abstract void logout();

    public void logoutSDK() {
        Log.i("xinxin","f logout sdk");

        logout();
    }

    protected void logoutSucc() {
        // Drops back to StateInited, so isInvokeLogin and isLogined turn false while a new
        // loginSDK can start without another init.
        this.state = SDKState.StateInited;
        XXSDK.getInstance().onResult(8, "logout success");
    }

    protected abstract void pay(XXPayParams params);

    protected void payCancel() {
        XXSDK.getInstance().onResult(33, "pay cancel");
    }

    protected void payFail() {
        XXSDK.getInstance().onResult(11, "pay fail");
    }

    public void paySDK(XXPayParams params) {
        Log.i("xinxin","f pay sdk");
        pay(params);
    }

    protected void paySucc() {
        XXSDK.getInstance().onResult(10, "pay success");
    }
}
