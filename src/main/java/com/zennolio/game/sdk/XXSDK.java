/*
 * Singleton hub between the game, the channel plugins and the platform server. The Application
 * feeds it attach and create events, which load the developer config and set up the context,
 * permissions and log reporting. init stores the launching activity and starts the user and pay
 * plugins. loginServer posts the channel's login extension to the server, turns the reply into an
 * XxUser and hands it to every registered XXSDKListener. Activity lifecycle calls are passed on to
 * the registered XXActivityCallbacks in registration order.
 */
package com.zennolio.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.plugin.XinxinPay;
import com.zennolio.game.sdk.plugin.XinxinUser;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.ControlCenter;
import com.zennolio.gamesdk.LoginControl;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.callback.LoginForResultListern;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.ExtLoginResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.XxClassInvokeUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.utils.permissions.SoulPermission;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 管理功能插件实现及事件回调
 */
public class XXSDK {

    private static XXSDK instance;

    /**
     * Holds the activity passed to init. XXPluginFactory uses it as the constructor argument for
     * plugin adapters.
     */
    private Activity pluginContext;

    /**
     * Filled by onAppAttachBaseContext from the developer properties asset, and null before that.
     */
    public XXSDKParams developInfo;


    /**
     * Optional single listener. When set, it receives the raw login reply before the general
     * listeners, and on error it replaces the toast.
     */
    LoginForResultListern mLoginForResultListern;

    /**
     * Holds the third-party user id from the last login reply, and is null until one arrives.
     */
    String sdkUserID = null;

    /**
     * Holds the last user built by loginServer. setUserNull clears it.
     */
    XxUser user = null;

    /**
     * Bound to the main looper in the constructor, so runOnMainThread can post to it from any
     * thread.
     */
    private Handler mainThreadHandler;

    /**
     * Game-facing listeners. setSDKListener adds to this list without duplicates.
     */
    List<XXSDKListener> listeners = new ArrayList<XXSDKListener>();

    /**
     * Activity lifecycle receivers, kept in registration order.
     */
    private List<XXActivityCallback> activityCallbacks = new ArrayList<XXActivityCallback>(1);

    /**
     * 初始化一些变量
     */
    private XXSDK() {
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    public synchronized static XXSDK getInstance() {
        if (instance == null) {
            instance = new XXSDK();
        }
        return instance;
    }

    public Activity getContext() {
        return pluginContext;
    }

    public XXSDKParams getSDKParams() {
        return developInfo;
    }

    @Keep
    public String getSDKUserID() {
        return sdkUserID;
    }

    public XxUser getUser() {
        return user;
    }

    /**
     * 访问服务器
     * @param extension 登录扩展参数
     */
    public void loginServer(final String extension) {

        // A missing session sends an empty phpsessid.
        String sessionID = XxBaseInfo.gSessionObj == null ? "" : XxBaseInfo.gSessionObj.getSessionid();

        // yyb is 1 only for channel id 5005 with isYsdk set. For example, channel 5005 without
        // isYsdk, or channel 56, sends 0.
        boolean yybOrYSDK = (XxBaseInfo.gChannelId.equals("5005") && XxBaseInfo.isYsdk);
        int yyb = yybOrYSDK ? 1 : 0;

        // Posts an extLogin request while a progress dialog is shown on XxAPI.mActivity.
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("extLogin")
                .isShowprogressDia(true, XxAPI.mActivity,
                        XXSDKContext.getContext().getString(
                                XxUtils.addRInfo("string", "xinxin_serverentering")))
                .addParams("mtype", XxBaseInfo.gChannelId)
                .addParams("yyb", yyb + "")
                .addParams("phpsessid", sessionID)
                .addParams("extension", extension)
                .build()
                .execute(new CallBackAdapter<ExtLoginResult>(ExtLoginResult.class){
                    @Override
                    protected void onError(int ret, String msg) {
                        // Dismisses the loading dialog, then reports the failure to the result
                        // listener, or as a toast when none is set. The error is logged in both
                        // cases.
                        XxLoadingDialog.cancelDialogForLoading();
                        if (mLoginForResultListern != null) {
                            mLoginForResultListern.onError(ret, msg);
                        } else {
                            try {
                                ToastUtils.toastShow(XXSDKContext.getContext(), "code=" + ret + ";" + msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        LogUtil.e("extLogin error ret is + " + ret  + " , msg is " + msg);
                    }

                    @Override
                    protected void onNext(ExtLoginResult extLoginResult) {
                        //1.接口返回正确
                        if (mLoginForResultListern != null) {
                            // The result listener sees the reply before any of the session or user
                            // state below is updated.
                            mLoginForResultListern.onSucceed(extLoginResult);
                        }

                        //判断是否为本平台登录
                        if (!XxConnectSDK.getInstance().isXinxin()) {
                            // For logins not made through this platform, a session object is built
                            // from the reply, so the gSessionObj reads below find a uid, ret and
                            // name.
                            LoginReturn lr = new LoginReturn();
                            lr.setUid(extLoginResult.getUserID());
                            lr.setRet(extLoginResult.getRet());
                            lr.setUname(extLoginResult.getUsername());
                            XxBaseInfo.gSessionObj = lr;
                        }

                        // sdkUserID takes the third-party id even when the reply is later found
                        // invalid.
                        sdkUserID = extLoginResult.getThirdUserID();
                        // An empty or non-numeric user id becomes 0 here; an empty one is refused below.
                        String userID = extLoginResult.getUserID();
                        user = new XxUser(
                                TextUtils.isEmpty(userID) || !TextUtils.isDigitsOnly(userID) ? 0 : Integer.parseInt(userID),
                                extLoginResult.getThirdUserID(),
                                extLoginResult.getUsername(),
                                extLoginResult.getThirdUsername(),
                                extLoginResult.getToken(),
                                extLoginResult.getExtension(),
                                extLoginResult.getBindPhone(),
                                extLoginResult.getAdult());

                        // Any exception here is swallowed and skips the remaining steps. For
                        // example, a null gSessionObj leaves the user with no extend parameters
                        // and no type.
                        try {
                            JSONObject extendParameters = new JSONObject();
                            extendParameters.put("nickName", XxBaseInfo.gSessionObj.getNickName());
                            extendParameters.put("headImgUrl", XxBaseInfo.gSessionObj.getHeadimgurl());
                            extendParameters.put("gender", XxBaseInfo.gSessionObj.getGender());//性别
                            extendParameters.put("isTPlatform", LoginControl.getInstance().isThirdLogin(XXSDKContext.getCurrentActivity()));//是否是第三方平台

                            user.setExtendParameters(extendParameters.toString());

                            String type = JsonUtils.getValue(extension, "type");
                            user.setType(type);

                        } catch (Exception e) {//接口参数没传type不影响
                        }

                        // Channel 56, or channel 5005 with YSDK, reports both a registration and a
                        // login to the log reporter on every successful reply.
                        if ("56".equals(XxBaseInfo.gChannelId) || (XxBaseInfo.gChannelId.equals("5005") && XxBaseInfo.isYsdk)) {
                            LoginReturn lr = new LoginReturn();
                            lr.setUid(extLoginResult.getUserID());
                            lr.setRet(extLoginResult.getRet());
                            lr.setUname(extLoginResult.getUsername());

                            LogReportUtils.getDefault().onRegisterSuccReport(lr);
                            LogReportUtils.getDefault().onLoginReport(lr);
                        }

                        //验证接口返回数据是否为空
                        if (TextUtils.isEmpty(extLoginResult.getToken()) ||
                                TextUtils.isEmpty(extLoginResult.getUserID())) {//账号异常
                            // A reply missing its token or user id still reaches the listeners,
                            // but with suc set to false, so listeners must check that flag to tell
                            // a refused login apart.
                            ToastUtils.toastShow(XXSDKContext.getContext(), "账号异常！请重新登录");
                            user.setSuc(false);
                        }

                        //3.通知游戏登陆成功
                        for (XXSDKListener listener : listeners) {
                            // Every registered listener gets the same XxUser instance, in
                            // registration order.
                            listener.onAuthResult(user);
                        }
                    }
                });
    }

    public void init(Activity activity) {
        // pluginContext is set before the user and pay plugins start, so getContext already
        // returns this activity during their init. A plugin init failure is only printed.
        this.pluginContext = activity;
        try {
            XinxinUser.getInstance().init();
            XinxinPay.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResult(int code, String msg) {
        // Relays the result code and message to every listener in registration order.
        for (XXSDKListener listener : listeners) {
            listener.onResult(code, msg);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallbacks != null) {
            // Like the other activity relays here, passes the event unchanged to each registered
            // callback in registration order.
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onBackPressed() {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onBackPressed();
            }
        }
    }

    public void onStart() {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onStart();
            }
        }

        //Unity
        XxClassInvokeUtils.unityResume(XXSDKContext.getCurrentActivity());
    }

    public void onDestroy() {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onDestroy();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(intent);
            }
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onWindowFocusChanged(hasFocus);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onCreate(savedInstanceState);
            }
        }
    }

    public void onAppAttachBaseContext(Application application, Context context) {
        // Runs from Application.attachBaseContext, so developInfo is loaded before onAppCreate and
        // before any activity starts.
        developInfo = XXPluginFactory.getInstance().getSDKParams(context);
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {}

    public void onAppCreate(Application application) {
        // XXSDKContext is initialized first, which registers its lifecycle listener before any
        // activity is created.
        XXSDKContext.initContext(application);

        SoulPermission.init(application);

        ControlCenter.getInstance().inital(application);


        // 开启自动上报日志
        LogUtil.init(application);
        LogReportUtils.getDefault().initDataReport(application);
    }

    public void setLoginForResultListern(LoginForResultListern mLoginForResultListern) {
        // Replaces any earlier result listener. Passing null makes loginServer show errors as
        // toasts again.
        this.mLoginForResultListern = mLoginForResultListern;
    }

    public void setSDKListener(XXSDKListener listener) {
        // Null listeners and ones already registered are ignored.
        if (!listeners.contains(listener) && listener!=null) {
            listeners.add(listener);
        }
    }

    public void setActivityCallback(XXActivityCallback callback) {
        // Null callbacks and ones already registered are ignored.
        if (!activityCallbacks.contains(callback) && callback!=null) {
            activityCallbacks.add(callback);
        }
    }

    public void onPause() {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onPause();
            }
        }
    }

    public void onResume() {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onResume();
            }
        }

        //cocos2dx
        XxClassInvokeUtils.cocos2dxResume(XXSDKContext.getCurrentActivity());
    }

    public void onRestart() {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onRestart();
            }
        }
    }

    public void onStop() {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onStop();
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onSaveInstanceState(outState);
            }
        }
    }

    public void onLoginResult(String paramsJson) {
        // paramsJson is sent unchanged as the login extension. Its type field, if present, ends up
        // on the user.
        loginServer(paramsJson);
    }

    public void runOnMainThread(Runnable runnable) {
        // Posts through the main-looper handler every time, so even a call made on the main thread
        // runs later, after the current message.
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else {
            if (pluginContext != null) pluginContext.runOnUiThread(runnable);
        }
    }

    public void setUserNull() {
        // getUser returns null until the next login reply builds a new user.
        user = null;
    }
}
