/*
 * The game's single entry object. Login, logout, pay, exit, the agreement dialog and every
 * lifecycle hook forward to the XxConnectSDK singleton. It adds little logic of its own: it
 * remembers the game activity in the static mActivity and keeps the orientation value the SDK
 * pages read. Its two direct jobs are the confirm-exit dialog and role reporting. initSDK is the
 * call that hands XxConnectSDK the game's callback, so it comes before the others.
 */
package com.zennolio.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.plugin.XinxinUser;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.callback.XxExitListener;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.logreport.LogReportUtils;

/**
 * 游戏调用的 SDK 入口
 */
public class XxAPI {

    /** The game's activity, set by initSDK. */
    public static Activity mActivity;
    private static XxAPI instance;
    /** The game's orientation (Configuration.ORIENTATION_*); the SDK's own pages follow it. */
    private int screenOrientation = Configuration.ORIENTATION_PORTRAIT;

    private XxAPI() {
    }

    public static synchronized XxAPI getInstance() {
        if (instance == null) {
            instance = new XxAPI();
        }
        return instance;
    }

    /**
     * The value is stored as given, with no check that it is one of the
     * Configuration.ORIENTATION_* constants.
     */
    public void setScreenOrientation(int orientation) {
        screenOrientation = orientation;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void initSDK(Activity activity, Bundle bundle, XxSDKCallBack callBack) {
        // Set before forwarding, so mActivity already points at this activity while XxConnectSDK
        // initializes.
        mActivity = activity;
        XxConnectSDK.getInstance().initSDK(activity, bundle, callBack);
    }

    public void login(Activity activity) {
        XxConnectSDK.getInstance().sdkLogin(activity);
    }

    public void logout(Activity activity) {
        XxConnectSDK.getInstance().sdkLogout(activity);
    }

    public void pay(Activity activity, XXPayParams params) {
        XxConnectSDK.getInstance().sdkPay(activity, params);
    }

    public void exit(Activity activity) {
        // This overload only forwards; the dialog-based exit with a listener is the other
        // overload.
        XxConnectSDK.getInstance().sdkExit(activity);
    }

    /** The SDK's exit dialog: confirming answers exitSuccess(34). */
    public void exit(Activity activity, final XxExitListener listener) {
        // showRight, showLeft and cancelable are all true. Only 确定 reaches the listener: 取消 and a
        // back-press close the dialog without telling the game.
        DialogManager.getDefault().showCommonDialog(activity, "退出游戏", "确定要离开游戏吗？", true, true, true,
                new ClickCallback() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick() {
                        if (listener != null) {
                            listener.exitSuccess(34);
                        }
                    }
                });
    }

    public void showAgreementDialog() {
        XxConnectSDK.getInstance().showAgreementDialog();
    }

    /** Sends the role to the xinxin server and the reporters; in a channel login also to the channel. */
    public void submitExtendData(Activity activity, XXUserExtraData data) {
        // With no logged-in user, uname is sent as "" and the report still goes out.
        String uname = XXSDK.getInstance().getUser() != null ? XXSDK.getInstance().getUser().getUsername() : "";
        // The roleReport outcome is only logged. The game is never told, and the steps after this
        // request don't depend on its result.
        XxHttpUtils.getInstance().postBASE_URL().addDo("roleReport")
                .addParams("uname", uname)
                .addParams("dataType", String.valueOf(data.getDataType()))
                .addParams("serverId", data.getServerID())
                .addParams("serverName", data.getServerName())
                .addParams("roleId", data.getRoleID())
                .addParams("roleName", data.getRoleName())
                .addParams("roleLevel", data.getRoleLevel())
                .addParams("balance", data.getBalance())
                .addParams("roleCTime", String.valueOf(data.getRoleCreateTime()))
                .addParams("vip", String.valueOf(data.getVip()))
                .build().execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int code, String message) {
                        LogUtil.e("roleReport failed: " + code + " " + message);
                    }

                    @Override
                    protected void onNext(BaseData result) {
                        LogUtil.i("roleReport ok");
                    }
                });
        // The log reporter receives the data whatever roleReport returns.
        LogReportUtils.getDefault().onSubmitExtendDataReport(data);
        // Only a channel login also passes the data to the channel's user plugin, and XinxinUser
        // drops it if init found no plugin.
        if (!XxConnectSDK.getInstance().isXinxin()) {
            XinxinUser.getInstance().submitExtraData(data);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from activities the SDK started return through here, among them the payment
        // app's answer under REQUEST_PAY.
        XxConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This and the hooks below pass each lifecycle event of the game activity straight to
     * XxConnectSDK, with no logic of their own.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        XxConnectSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void onNewIntent(Intent intent) {
        XxConnectSDK.getInstance().onNewIntent(intent);
    }

    public void onPause() {
        XxConnectSDK.getInstance().onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        XxConnectSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRestart() {
        XxConnectSDK.getInstance().onRestart();
    }

    public void onResume() {
        XxConnectSDK.getInstance().onResume();
    }

    public void onSaveInstanceState(Bundle outState) {
        XxConnectSDK.getInstance().onSaveInstanceState(outState);
    }

    public void onStart() {
        XxConnectSDK.getInstance().onStart();
    }

    public void onStop() {
        XxConnectSDK.getInstance().onStop();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        XxConnectSDK.getInstance().onWindowFocusChanged(hasFocus);
    }
}
