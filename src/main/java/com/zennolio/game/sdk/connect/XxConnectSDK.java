/*
 * Bridges a game to one of two back ends: the built-in own-platform login and payment flow, or a
 * channel SDK reached through XXSDK, XinxinUser and XinxinPay. Startup runs initSDK, then
 * getDomain (fetch the remote config, hopping between domains if needed), then checkAgreement,
 * then newRequestPermission, then sdkInit. sdkInit asks for the login type and runs initData
 * either at once or after the channel SDK reports its own init through mSDKListener. Results from
 * both back ends are funneled through XXSDK.onResult into mSDKListener, which turns numeric codes
 * into XxSDKCallBack calls. Payment runs sdkPay, then getOrder, then onGetOrder, then doPay, with
 * isGetOreder guarding against a second order. State lives in this singleton and in static fields
 * of XxBaseInfo, BaseService and Constants, and in SPUtils preferences.
 */
package com.zennolio.game.sdk.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.welrinex.permission.NbxPermissionUtils;
import com.welrinex.permission.NbxStyle;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.game.sdk.XXSDKListener;
import com.zennolio.game.sdk.XXSDKTools;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.order.Order;
import com.zennolio.game.sdk.plugin.XinxinPay;
import com.zennolio.game.sdk.plugin.XinxinUser;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.ControlCenter;
import com.zennolio.gamesdk.LoginControl;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.AgreementCheckCallBack;
import com.zennolio.gamesdk.callback.AuthenticationCallBack;
import com.zennolio.gamesdk.callback.BindPhoneCallBack;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.callback.SafeManagerCallback;
import com.zennolio.gamesdk.callback.UnLoginServiceCallback;
import com.zennolio.gamesdk.callback.VerifiedInfoCallback;
import com.zennolio.gamesdk.callback.XxExitListener;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.dialog.NoticeBeforeLoginDialog;
import com.zennolio.gamesdk.dialog.XxPermissionTipDialog;
import com.zennolio.gamesdk.floatView.ActivityFloatView;
import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.ConfigBean;
import com.zennolio.gamesdk.net.model.ExtensionBean;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.model.LoginType;
import com.zennolio.gamesdk.net.model.ShowPopImgData;
import com.zennolio.gamesdk.net.model.UserInfo;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.service.DomainUtils;
import com.zennolio.gamesdk.net.service.SystemService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.Constants;
import com.zennolio.gamesdk.utils.IsFastClickUtils;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.ServicesUtil;
import com.zennolio.gamesdk.utils.XXRSAUtils;
import com.zennolio.gamesdk.utils.XinxinManage;
import com.zennolio.gamesdk.utils.XxClassInvokeUtils;
import com.zennolio.gamesdk.utils.permissions.PermissionUtil;
import com.zennolio.gamesdk.versionupdate.versionupdates.VersionUpdateManager;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;
import com.zennolio.skin.redpacket.activity.XxWebActivity_redpacket;
import com.zennolio.skin.redpacket.constant.MethodConstant;
import com.xx.commom.gid.DeviceUtils;
import com.xx.commom.gid.IGetter;
import com.renreria.crash.CrashConfig;
import com.renreria.crash.HandleExceptionCallback;
import com.renreria.crash.ZDCrash;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连接新新盒子SDK和渠道SDK的桥梁类
 */
public class XxConnectSDK {

    /**
     * Holds getClass().toString(), for example "class com.zennolio.game.sdk.connect.XxConnectSDK",
     * and is passed as the tag when errors and info are uploaded through SystemService.
     */
    private final String TAG = getClass().toString();
    /**
     * Created lazily by getInstance; the private constructor means every caller shares this one
     * instance and its flags.
     */
    private static XxConnectSDK mInstance;
    /**
     * Static and set only by initSDK. mSDKListener dereferences it without a null check, so
     * initSDK must run before XXSDK delivers any result.
     */
    private static XxSDKCallBack mSDKCallBack = null;
    /**
     * Login platform value meaning the channel SDK handles login and pay; it is the starting value
     * of mLoginPlatformFlag.
     */
    private final String THIRDPLATFORM = "0";
    /**
     * Login platform value meaning the own platform handles login and pay. It is matched against
     * the server's LoginType.getPlatform() in doPay and getLoginType.
     */
    private final String XXPLATFORM = "1";
    /**
     * Starts as "0". It is overwritten with "1" by xxLogin or with the server's platform by
     * getLoginType. Because isXinxin treats "1" as the own platform, this field can switch routing
     * after the login type arrives.
     */
    public String mLoginPlatformFlag = THIRDPLATFORM;
    /**
     * Result of the last successful "update" request in getDomain. It stays null until then, or
     * for good if every domain fails, and most readers treat null as no agreement notice and no
     * heartbeat settings.
     */
    private ConfigBean configBean;
    /**
     * Last payment parameters handed to sdkPay or doPay, exposed through getPayParams.
     */
    private XXPayParams mPayParams;
    /**
     * True while an order request is outstanding. It is set in sdkPay and cleared on every
     * getOrder outcome, and on a null order in onGetOrder, so a second sdkPay is refused only
     * while one is in flight.
     */
    private boolean isGetOreder = false;
    /**
     * True once the login type is known, either from getLoginType or from xxLogin on the own path.
     * Until then sdkLogin only records the request in isLoginAfter.
     */
    private boolean isGetLoginType = false;
    /**
     * Remembers a login request made before the login type was known. xxLogin and
     * getLoginType.onNext replay it through sdkLogin.
     */
    private boolean isLoginAfter = false;
    /**
     * Index into the deduplicated domain list tried by getDomain's error path. It is only ever
     * incremented, so each domain is tried at most once per process.
     */
    private int domainIndex = 0;
    /**
     * Stored by sdkForceVerify and invoked by setAuthenticationSucc, setAuthenticationFail and
     * setAuthenticationCancel; null means results are dropped.
     */
    private AuthenticationCallBack authenticationCallBack;
    /**
     * Stored by sdkBindPhone and invoked by setBindPhoneSucc and setBindPhoneFail; null means
     * results are dropped.
     */
    private BindPhoneCallBack bindPhoneCallBack;
    /**
     * Read from the meta-data key XINXIN_CHANNEL_INIT_SDK in sdkInit. When true on a channel
     * build, initData waits until mSDKListener receives code 1 or 2.
     */
    private boolean isInitChannelSDKFirst; // 标识渠道SDK是否是第一个初始化

    private XxConnectSDK() {
    }

    /**
     * Synchronized so two threads calling it at once cannot create two instances.
     */
    public static synchronized XxConnectSDK getInstance() {
        if (mInstance == null) {
            mInstance = new XxConnectSDK();
        }

        return mInstance;
    }

    /**
     * SDK标准初始化方法，在该方法中通过传入的Bundle即可完成SDK标准的初始化流程
     * @param activity 传入Activity
     * @param bundle 传入的Bundle
     * @param xxSDKCallBack 初始化的回调 XxSDKCallBack类型
     */
    public void initSDK(Activity activity, Bundle bundle, XxSDKCallBack xxSDKCallBack) {
        // Clears any previous user first, so a repeated init starts logged out.
        setUserInfoNull();
        mSDKCallBack = xxSDKCallBack;
        // The listener must be registered before any XXSDK call, so that init, login and pay
        // results reach mSDKCallBack.
        XXSDK.getInstance().setSDKListener(mSDKListener);
        onCreate(bundle);
        // Reuses the domain that a previous run's getDomain saved under DOMAIN_ONLINE. On a first
        // run nothing is stored, and entry 0 of the built-in BaseService domain list is used
        // instead.
        String onlineDomain = (String) SPUtils.get(activity, "DOMAIN_ONLINE", "");
        if (TextUtils.isEmpty(onlineDomain)) {
            BaseService.getInstance().DOMAIN = BaseService.getInstance().getDOMAINS().get(0);
        } else {
            BaseService.getInstance().DOMAIN = onlineDomain;
        }
        // Asynchronous: the rest of the init chain (agreement, permissions, sdkInit) continues
        // from this request's callbacks.
        getDomain(activity, bundle); // 获取线上配置
        Log.i("xinxin", "sdkversion: 3.8.1");
    }

    /**
     * 获取安全防护监测
     */
    public void initSafeManager(final Context context, final SafeManagerCallback callback){
        try {
            // XxClassInvokeUtils.env receives this handler as a reflective proxy. Only a call
            // named onComplete with arguments does work; every other call returns null and does
            // nothing.
            XxClassInvokeUtils.env(context, new InvocationHandler(){
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    if(method == null){
                        return null;
                    }
                    if("onComplete".equals(method.getName()) && args != null){
                        try{
                            // The first argument is encrypted with XXRSAUtils' default key and
                            // URL-encoded into XxBaseInfo.gDes. updataLog runs next, and the
                            // callback fires only if both steps succeed.
                            LogUtil.i("gdes:"+args[0].toString());
                            XxBaseInfo.gDes = URLEncoder.encode(XXRSAUtils.encryptWithDefault(args[0].toString()), "utf-8");
                            XinxinManage.getInstance().updataLog(context);
                            if(callback != null){
                                callback.onSuccess();
                            }
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            }, getClass().getClassLoader());
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * 检查协议是否同意
     */
    private void checkAgreement(final Activity activity, final Bundle bundle){
        // Shows the agreement dialog only when the server enables the notice (gamenotice 1) and
        // INSTALL_TREATY is still empty, meaning not yet accepted. Otherwise it goes straight to
        // permissions, passing whether the notice is enabled as the check flag.
        if (configBean != null && configBean.getGamenotice() == 1 && TextUtils.isEmpty((CharSequence) SPUtils.get(activity, "INSTALL_TREATY", ""))) {
            DialogManager.getDefault().showAgreementDialog(activity, false, configBean.getGamedict(), new AgreementCheckCallBack() {
                @Override
                public void agreeClick() {
                    // Only an accept continues initialization. With no accept, sdkInit never runs
                    // and no init result reaches the game.
                    newRequestPermission(activity, bundle, true);
                }
            });
        } else {
            newRequestPermission(activity, bundle, configBean != null && configBean.getGamenotice() == 1);
        }
    }


    /**
     * 请求动态权限
     */
    private void newRequestPermission(final Activity activity, final Bundle bundle, boolean check){
        boolean hasRequestPermission;
        // The meta-data flag XINXIN_CHANNEL_NOT_PERMISSION turns prompting off. Runtime prompts
        // also need API 23 (M) or later, where runtime permissions exist. sdkInit still runs
        // through the callback either way.
        boolean requestPermission = !XXHttpUtils.getBooleanFromMateData(activity, "XINXIN_CHANNEL_NOT_PERMISSION");
        hasRequestPermission = requestPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        LogUtil.d("xinxin request permission:"+hasRequestPermission);
        // Without check the style is NoDesc. With check, NBX_PERMISSION_DESC_STYLE of 2 gives
        // AddedDesc, and 1 or any other value keeps SingleDialogDesc. For example, check true with
        // meta 2 gives AddedDesc.
        NbxStyle style = NbxStyle.NoDesc;
        if(check){
            style = NbxStyle.SingleDialogDesc;
            int descStyle = XXHttpUtils.getIntFromMateData(activity, "NBX_PERMISSION_DESC_STYLE");
            if(descStyle == 1){
                style = NbxStyle.SingleDialogDesc;
            }else if(descStyle == 2){
                style = NbxStyle.AddedDesc;
            }
        }
        // Permission definitions come from the configuration named nbx_permission.json. sdkInit is
        // reached only from this callback, so init cannot go on until the permission helper
        // reports back.
        NbxPermissionUtils.getInstance().requestPermission(activity, "nbx_permission.json", hasRequestPermission, style, new NbxPermissionUtils.RequestPermissionCallback() {
            @Override
            public void onRequestPermissionCallback() {
                sdkInit(activity, bundle);
            }
        });
    }

    /**
     * 获取线上配置
     */
    private void getDomain(final Activity activity, final Bundle bundle) {
        // With no network the error dialog's button finishes the activity and exits the process,
        // so initialization stops here.
        if (!XXSDKTools.isNetworkAvailable(activity)) {
            showErrorDialog(activity, "温馨提示", "网络异常，请检查网络");
        } else {
            // Requests the "update" config from whatever BaseService.DOMAIN currently holds; both
            // callbacks may call getDomain again with a new domain.
            XxHttpUtils.getInstance()
            .postBASE_URL().addDo("update", false).build()
            .execute(new CallBackAdapter<ConfigBean>(ConfigBean.class) {
                @Override
                protected void onError(int code, String message) {
                    // On failure, merges the saved DOMAIN_LIST, or else the DomainUtils URLs, into
                    // the shared BaseService domain list. It then makes a deduplicated copy in
                    // first-seen order; the shared list itself is not deduplicated.
                    if(SPUtils.getList(activity,"DOMAIN_LIST")!=null && SPUtils.getList(activity,"DOMAIN_LIST").size()>0) {
                        BaseService.getInstance().getDOMAINS().addAll(SPUtils.getList(activity,"DOMAIN_LIST"));
                    } else if(DomainUtils.getDomainUrls(activity) != null && DomainUtils.getDomainUrls(activity).size()>0) {
                        BaseService.getInstance().getDOMAINS().addAll(DomainUtils.getDomainUrls(activity));
                    }
                    ArrayList<String> lists = BaseService.getInstance().getDOMAINS();
                    LinkedHashSet<String> set = new LinkedHashSet<String>(lists);
                    lists = new ArrayList<String>(set);
                    // Moves to the next domain while one remains. For example, with a deduplicated
                    // list [a,b,c] and index 0 it tries b, then c, and after c fails it continues
                    // to checkAgreement with whatever configBean already holds.
                    if(lists != null && lists.size()>0 && domainIndex < lists.size()-1) {
                        domainIndex++;
                        BaseService.getInstance().DOMAIN = lists.get(domainIndex);
                        getDomain(activity, bundle);
                        LogUtil.e("doMainUrls:" + lists.get(domainIndex));
                    } else {
                        checkAgreement(activity, bundle);
                    }
                }

                @Override
                protected void onNext(ConfigBean configBean) {
                        // Keeps the config for the other methods and caches its JSON under
                        // INITDATA.
                        XxConnectSDK.this.configBean = configBean;
                        SPUtils.put(activity, "INITDATA", JsonUtils.toJson(configBean));
                        if (configBean.getDomain_list() != null) { //成功，才保存配置
                            // A domain_status of 1 accepts the current domain and continues. Any
                            // other value switches to the first listed domain, persists it as
                            // DOMAIN_ONLINE and requests again, looping until a response has
                            // status 1 or no domain list.
                            if(configBean.getDomain_status() == 1) {
                                checkAgreement(activity, bundle);
                            } else {
                                SPUtils.put(activity, "DOMAIN_ONLINE", configBean.getDomain_list().get(0));
                                BaseService.getInstance().DOMAIN = configBean.getDomain_list().get(0);
                                getDomain(activity, bundle); // 获取线上域名--循环
                            }
                            // Saved in both branches, so getDomain's error path has a fallback
                            // list on later runs.
                            SPUtils.putList(activity,"DOMAIN_LIST", configBean.getDomain_list());
                        } else {
                            // Without a domain list nothing is persisted, and initialization
                            // simply continues.
                            checkAgreement(activity, bundle);
                        }
                        //透传
                        XxBaseInfo.MIXED_SDK_URL = configBean.getMixed_sdk_url();
                        // These values are copied on every successful response, including one that
                        // only triggers a redirect to another domain.
                        XxBaseInfo.gAgreementChecked = configBean.getAgreement_checked();
                        if(!TextUtils.isEmpty(configBean.getAgreement_url())) {
                            // The agreement URL is overridden only when the server sends a
                            // non-empty one, otherwise the existing value stays.
                            BaseService.USER_AGREEMENTURL = configBean.getAgreement_url();
                        }
                }
            });
        }
    }

    /**
     * 登录后获取悬浮窗配置
     */
    private void getConfig(final Activity activity) {
        // Fetches the floating-window config after a channel login, sending the session username
        // or "" when there is no session; errors are ignored.
        if (activity != null) {
            XxHttpUtils.getInstance()
                    .postBASE_URL().addDo("loginInitConfig")
                    .addParams("uname",
                            XxBaseInfo.gSessionObj != null &&  XxBaseInfo.gSessionObj.getUname() != null ?  XxBaseInfo.gSessionObj.getUname() : "")
                    .build()
                    .execute(new CallBackAdapter<LoginConfigBean>(LoginConfigBean.class) {
                        @Override
                        protected void onError(int code, String message) {

                        }

                        @Override
                        protected void onNext(LoginConfigBean loginConfigBean) {
                            // Only float_window 1 acts: the current float view is destroyed, and
                            // the new data is saved under LOGINDATA before the view is started
                            // again.
                            if (loginConfigBean.getData().getFloat_window() == 1) {
                                FloatView.getInstance().onDestroyFloatView();
                                SPUtils.put(activity, "LOGINDATA", JsonUtils.toJson(loginConfigBean.getData()));
                                FloatView.getInstance().startFloatView(activity);
                            }
                        }
                    });
        }
    }

    /**
     * Modal error dialog whose only button finishes the activity and calls System.exit(0), ending
     * the whole process.
     */
    private void showErrorDialog(final Activity activity, String title, String message){
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
                System.exit(0);
            }
        }).show();
    }

    /**
     * SDK初始化方法-侧重于业务层面的初始化
     */
    private void initData(Activity activity, Bundle bundle) {
        // 获取OAID
        getOaid(activity);
        // 接入异常上传sdk
        CrashConfig config = new CrashConfig.Builder().showLog(true).setExceptionCallback(new HandleExceptionCallback() {
            @Override
            public void onHandleException(Throwable throwable) {

            }
        }).setSleepSecond(3).setPlatform(2).setSdkVersion("3.8.1").build();
        // The crash reporter is built with an empty exception callback and the fixed SDK version
        // "3.8.1", which matches the version logged in initSDK.
        ZDCrash.getInstance().init(activity, config);
        // Passes whatever XxBaseInfo.gOAId holds once getOaid has been called.
        ZDCrash.getInstance().setOaid(XxBaseInfo.gOAId);
        // Persists the domain list through DomainUtils, which getDomain's error path reads as a
        // fallback on later runs.
        if (configBean != null) {
            DomainUtils.setDomainUrls(activity, configBean.getDomain_list());
        }
        //安全风控sdk
        initSafeManager(activity, null);
        // 激活游戏
        XinxinManage.getInstance().activateGame(activity);
        // 历程上传
        LogReportUtils.getDefault().onCreateReport(activity, bundle);
        //使用心跳
       initHeartConfig();
        //公告
        startAnnouncementDia();
        //版本更新
        VersionUpdateManager.getDefault().checkVersion(activity);
        // On a channel build the channel SDK is started here unless it was already started first.
        // In that case this call came from mSDKListener after the channel's init result. The own
        // path instead reports init success through xxLogin.
        if (!isXinXin()){ //渠道
            if (!isInitChannelSDKFirst) {
                initChannelSDK(activity);
            }
        } else {  //新新
            xxLogin(activity);
        }
    }

    /**
     * Only starts the channel SDK; its init outcome comes back as a code through
     * mSDKListener.onResult.
     */
    private void initChannelSDK(Activity activity) {
        XXSDK.getInstance().init(activity);
    }

    /**
     * 初始化回调
     */
    private XXSDKListener mSDKListener = new XXSDKListener() {

        // On success it refreshes the announcement, passes the user to the game and, only on the
        // channel path, loads the floating-window config. On failure it uploads an error and the
        // game gets no login callback.
        @Override
        public void onAuthResult(XxUser xxUser) {
            if(xxUser.isSuc()) {
                startAnnouncementDia();
                mSDKCallBack.onLoginResult(xxUser);
                //获取浮层
                if(!isXinxin()) {
                    getConfig(XXSDKContext.getCurrentActivity());
                }
            } else {
                SystemService.getInstance().upErrorToServerThread(TAG, "onAuthResult(final XXUToken authResult) get Token fail !");
            }
        }

        @Override
        public void onResult(final int resultCode, final String msg) {
            LogUtil.i("code : " + resultCode + ",message : " + msg);
            // Own-platform pay codes that arrive while Constants.ISPAYCALLBACK is already true are
            // dropped here; see isXinxinPayCallBack.
            if(!isXinxinPayCallBack(resultCode)) {
                switch (resultCode) {
                    // Codes 1 and 2 are init results. When the channel SDK was initialized first,
                    // business init runs now on the current activity with an empty Bundle, and the
                    // code is forwarded either way.
                    case 1:
                    case 2:
                        if(!isXinXin()) {
                            if(isInitChannelSDKFirst) {
                                initData(XXSDKContext.getCurrentActivity(), new Bundle());
                            }
                        }
                        mSDKCallBack.onInitResult(resultCode);
                        break;
                    // Codes 10, 11, 33 and 39 are pay outcomes. 39 is also produced by getOrder
                    // when ordering fails, and each one sets ISPAYCALLBACK before being forwarded.
                    case 10:
                    case 11:
                    case 33:
                        //支付状态回调
                    case 39:
                        Constants.ISPAYCALLBACK = true;
                        mSDKCallBack.onPayResult(resultCode);
                        break;
                    // Code 8 is logout. It disables auto-login, tears down both floating views,
                    // reports, clears the user and then notifies the game; the own-path sdkLogout
                    // produces this code itself.
                    case 8:
                        SPUtils.put(XXSDKContext.getContext(), "isautologin", false);
                        FloatView.getInstance().onDestroyFloatView();
                        ActivityFloatView.getInstance().onDestroyFloatView();
                        LogReportUtils.getDefault().onLogoutResult();
                        setUserInfoNull();
                        mSDKCallBack.onLogoutResult(resultCode);
                        break;
                    // Code 36 passes channel-specific extension data, the channel id plus msg, to
                    // the game.
                    case 36:
                        ExtensionBean extensionBean = new ExtensionBean(XxBaseInfo.gChannelId,msg);
                        mSDKCallBack.onExtension(extensionBean);
                        break;
                    // Code 34 is exit. An exception from the game's handler is logged instead of
                    // propagating, and the case then runs into default, which does nothing.
                    case 34:
                        //退出游戏
                        try {
                            mSDKCallBack.onExitResult(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.e("退出异常");
                        }
                    default:
                        break;
                }
            }
        }

    };

    /**
     * Returns true only on the own path, for codes 10, 11 or 33, while ISPAYCALLBACK is already
     * true. For example, code 10 with the flag false is forwarded by onResult and sets the flag,
     * and a later code 10 with the flag still true is ignored.
     */
    private boolean isXinxinPayCallBack(int resultCode){
        return isXinxin() && (resultCode == 10 || resultCode == 33
                || resultCode == 11) && Constants.ISPAYCALLBACK;
    }

    /**
     * The own-platform pay result is parsed before the channel SDK sees the activity result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        payActivityResult(requestCode, resultCode, data);
        XXSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The float view's popup is resumed only on the own path; configuration changes are always
     * forwarded and reported.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        XXSDK.getInstance().onConfigurationChanged(newConfig);
        if(isXinxin()) {
            FloatView.getInstance().resumePop();
        }
        LogReportUtils.getDefault().onConfigurationChangedReport(newConfig);
    }

    /**
     * Called by initSDK as well as from the host activity, so XXSDK receives the saved state
     * during init.
     */
    public void onCreate(Bundle savedInstanceState) {
        XXSDK.getInstance().onCreate(savedInstanceState);
    }

    public void onDestroy() {
        XXSDK.getInstance().onDestroy();
        LogReportUtils.getDefault().onDestroyReport();
    }

    public void onNewIntent(Intent intent) {
        XXSDK.getInstance().onNewIntent(intent);
        LogReportUtils.getDefault().onNewIntentReport(intent);
    }

    public void onPause() {
        XXSDK.getInstance().onPause();
        LogReportUtils.getDefault().onPauseReport();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        XXSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogReportUtils.getDefault().onRequestPermissionsResultReport(requestCode, permissions, grantResults);
    }

    public void onRestart() {
        XXSDK.getInstance().onRestart();
        LogReportUtils.getDefault().onRestartReport();
    }

    /**
     * Sets the keep-screen-on flag on the current activity at every resume, before forwarding.
     */
    public void onResume() {
        if (XXSDKContext.getCurrentActivity() != null){
            XXSDKContext.getCurrentActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        XXSDK.getInstance().onResume();
        LogReportUtils.getDefault().onResumeReport();
    }

    public void onSaveInstanceState(Bundle outState) {
        XXSDK.getInstance().onSaveInstanceState(outState);
        LogReportUtils.getDefault().onSaveInstanceStateReport(outState);
    }

    /**
     * Like onWindowFocusChanged, this only forwards to XXSDK and sends no LogReportUtils report.
     */
    public void onStart() {
        XXSDK.getInstance().onStart();
    }

    public void onStop() {
        XXSDK.getInstance().onStop();
        LogReportUtils.getDefault().onStopReport();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        XXSDK.getInstance().onWindowFocusChanged(hasFocus);
    }


    /**
     * SDK登出
     *
     * @param activity Activity
     */
    public void sdkLogout(final Activity activity) {
        LogUtil.i("logout");
        // The channel path logs out through XinxinUser. The own path calls the unLogin service,
        // and on success it injects code 8 through XXSDK.onResult so mSDKListener's logout cleanup
        // runs; on error it only shows a toast.
        if (!isXinxin()) {
            XinxinUser.getInstance().logout();
        } else {
            ServicesUtil.unLogin(activity, new UnLoginServiceCallback() {
                @Override
                public void onError(int code, String msg) {
                    ToastUtils.toastShow(activity, msg);
                } // 退出登录

                @Override
                public void onNext() {
                    XXSDK.getInstance().onResult(8, "logout success");
                }
            });
        }
    }

    /**
     * A second "pay" request asks the server which platform serves this payment. The own path, or
     * platform "1" or "4", pays through ControlCenter, and anything else goes through the
     * channel's XinxinPay. For example, a channel build with platform "4" still uses
     * ControlCenter.
     */
    private void doPay(Activity activity, XXPayParams payParams) {
        mPayParams = payParams;
        // Sent as yyb "1" only when the channel id is "5005" and isYsdk is set, otherwise "0".
        boolean isYybChannel = "5005".equals(XxBaseInfo.gChannelId)
                && XxBaseInfo.isYsdk;
        XxLoadingDialog.showDialogForLoading(activity, "下单成功，正在启动支付", true);
        XxHttpUtils.getInstance()
                .post().url(BaseService.getInstance().Login_Pay_Type()).addDo("pay")
                .addParams("json", "1") // 请求json
                .addParams("yyb", isYybChannel ? "1" : "0") // 是否是应用宝渠道 0,否,1是
                .addParams("uname", XXSDK.getInstance().getUser().getUsername())
                .addParams("platform", XxBaseInfo.gChannelId) // 渠道id
                .build().execute(new CallBackAdapter<LoginType>(LoginType.class) {
            @Override
            protected void onNext(LoginType loginType) {
                if (isXinxin() || XXPLATFORM.equals(loginType.getPlatform()) || "4".equals(loginType.getPlatform())) {
                    xinxinPay(activity, loginType.getPlatform(), payParams);
                } else {
                    XinxinPay.getInstance().pay(payParams);
                }

            }

            @Override
            protected void onError(int code, final String message) {
                try {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.toastShow(activity, message);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * SDK退出
     *
     * @param activity Activity
     */
    public void sdkExit(Activity activity) {
        LogUtil.i("exit");
        // isSupportExit is false whenever isXinxin is true, so this branch is taken exactly on the
        // own path.
        if (isXinxin() && !isSupportExit()) {
            LogUtil.i("onResultExit");
            LogUtil.i("XINXIN_SHOW_EXIT_DIALOG:"+XXHttpUtils.getBooleanFromMateData(activity, "XINXIN_SHOW_EXIT_DIALOG"));
            // With XINXIN_SHOW_EXIT_DIALOG set, it reports event "630", shows the exit dialog and
            // sends code 34 only after confirmation; without it, code 34 is sent at once.
            if (XXHttpUtils.getBooleanFromMateData(activity, "XINXIN_SHOW_EXIT_DIALOG")) {
                LogReportUtils.getDefault()
                        .onIntervalReport("630");  // 展示退出窗口
                XxAPI.getInstance().exit(activity, new XxExitListener() {
                    @Override
                    public void exitSuccess(int resultCode) {
                        XXSDK.getInstance().onResult(34, "exit success");
                    }
                });
            } else {
                XXSDK.getInstance().onResult(34, "exit success");
            }
        } else {
            LogUtil.i("isSupportExit");
            // Exit is delegated to the channel SDK, which reports back through mSDKListener.
            XinxinUser.getInstance().exit();
        }
    }

    private boolean isSupportExit() {
        return !isXinxin() && XinxinUser.getInstance().isSupport("exit");
    }

    /**
     * SDK登录
     *
     * @param activity Activity
     */
    public void sdkLogin(Activity activity) {
        // Taps closer together than 300 ms are ignored with only a log line.
        if(IsFastClickUtils.isFastClick(300L)) {
            LogUtil.e("多次点击，返回...................");
        }else{
            // Does nothing while the agreement is required and not yet accepted. While the login
            // type is unknown it shows a toast and sets isLoginAfter so the login is replayed
            // later.
            if (configBean == null || configBean.getGamenotice() != 1 || !TextUtils.isEmpty((CharSequence) SPUtils.get(activity, "INSTALL_TREATY", ""))) {
                if(!isGetLoginType) {
                    ToastUtils.toastShow(activity, "初始化中,请稍等...");
                    isLoginAfter = true;
                } else {
                    // Login goes to the channel SDK or to the own LoginControl, depending on
                    // isXinxin at the moment of the tap.
                    if (!isXinxin()) {//渠道
                        XinxinUser.getInstance().login();
                    } else {
                        LoginControl.getInstance().login(activity, false, "");
                    }

                    isLoginAfter = false;
                }
            }

        }
    }

    /**
     * Sends SDK_SESSION_START to the log reporter with no extra data.
     */
    public void setAntiAddictGameStart() {
        LogReportUtils.getDefault().onReport("SDK_SESSION_START", null);
    }

    private void getOaid(Activity activity){
        // On success the OAID is stored in XxBaseInfo.gOAId; failure is only logged and leaves the
        // old value.
        DeviceUtils.getOAUID(activity, new IGetter() {
            @Override
            public void onOAUIDGetSuccess(String oaid) {
                XxBaseInfo.gOAId = oaid;
                Log.e("xinxin", "onOAUIDGetSuccess: " + oaid);
            }

            @Override
            public void onOAUIDGetFail(Exception error) {
                LogUtil.e("onOAUIDGetFail:"+error.getMessage());
            }
        });
    }

    /**
     * 获取订单
     */
    public void getOrder(final Activity activity, final XXPayParams payParams) {
        try {
            // sign is MD5 of the app key followed by the millisecond time, the same time sent as
            // "time". For example, key "k" and time 1000 give MD5("k1000").
            long time = System.currentTimeMillis();
            String sign = MD5.getMD5String(XxBaseInfo.gAppKey + time);
            // Only the role name is URL-encoded here. An encoding failure, or any other exception
            // while building the request, is caught at the bottom, which also clears isGetOreder.
            XxHttpUtils.getInstance()
                    .postURL_ORDER_URL()
                    .addParams("op", "get_oi")
                    .addParams("time", time + "")
                    .addParams("os", "android")
                    .addParams("gmi", XxBaseInfo.gAppId)
                    .addParams("agi", CommonFunctionUtils.getAgentId(activity))
                    .addParams("sti", CommonFunctionUtils.getSiteId(activity))
                    .addParams("oiM", payParams.getPrice() + "")
                    .addParams("uri", XXSDK.getInstance().getUser().getUserID() + "")
                    .addParams("urN", XXSDK.getInstance().getUser().getUsername() + "")
                    .addParams("rli", payParams.getRoleId())
                    .addParams("rlN", URLEncoder.encode(payParams.getRoleName(), "utf-8"))
                    .addParams("srvri", payParams.getServerId())
                    .addParams("srvrN", payParams.getServerName())
                    .addParams("ext", payParams.getExtension())
                    .addParams("prdti", payParams.getProductId())
                    .addParams("prdtN", payParams.getProductName())
                    .addParams("prdtD", payParams.getProductDesc())
                    .addParams("lyi", XxBaseInfo.gChannelId)
                    .addParams("lyUri", XXSDK.getInstance().getUser().getSdkUserID()) // uid
                    .addParams("ratio", XXHttpUtils.getIntFromMateData(activity, "XINXIN_RATIO") + "")
                    .addParams("sign", sign)
                    .build()
                    .execute(new Callback<Order>(Order.class) {
                        @Override
                        protected void onError(int code, final String message) {
                            // On failure it clears the in-flight flag, shows a toast on the UI
                            // thread, injects code 39 so the game gets a pay result, and uploads
                            // the error code.
                            isGetOreder = false;
                            try {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.toastShow(activity, "下单失败，请重试:" + message);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            XXSDK.getInstance().onResult(39, "get order fail");
                            SystemService.getInstance().upErrorToServer(TAG, "get order failed. the state is " + code);
                        }

                        @Override
                        protected void onNext(Order order) {
                            // On the own path, is_sm_pop 1 shows the anti-indulgence dialog
                            // instead of paying. Otherwise the order moves on to onGetOrder.
                            isGetOreder = false;
                            //下单
                            if(order.getData().getIs_sm_pop() == 1 && isXinxin()) {
                                DialogManager.getDefault().showPreventIndulgenceTipsDialog(order.getData().getSm_buttons(),
                                        order.getData().getSm_message());
                            } else {
                                onGetOrder(activity, payParams, order.getData());
                            }
                        }

                        @Override
                        public void onErrorBySm(Order order) {
                            // Always reports code 39. Then it shows the anti-indulgence dialog on
                            // the own path with is_sm_pop 1, or a fixed error toast otherwise.
                            isGetOreder = false;
                            XXSDK.getInstance().onResult(39, "get order fail");
                            if(order.getData().getIs_sm_pop() == 1 && isXinxin()) {
                                DialogManager.getDefault().showPreventIndulgenceTipsDialog(order.getData().getSm_buttons(),
                                        order.getData().getSm_message());
                            } else {
                                ToastUtils.toastShow(activity,"下单异常:-100002，请联系客服!");
                            }
                        }
                    });
        } catch (Exception e) {
            // Clears the flag so a later sdkPay is not blocked after an exception while building
            // the request.
            isGetOreder = false;
            e.printStackTrace();
            LogUtil.e("getOrder::"+e.getMessage());
        }

    }

    /**
     * Copies the order id, display object, notify URL and discount into the same XXPayParams
     * object the caller passed, then starts doPay on the UI thread.
     */
    public void onGetOrder(final Activity activity, final XXPayParams payParams, Order.OrderResult data) {
        if (data != null) {
            payParams.setOrderID(data.getOi());
            payParams.setShowObj(data.getShowObj());
            payParams.setNtfUrl(data.getNtfUrl());
            payParams.setDiscount(data.getDiscount());
            //支付
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doPay(activity, payParams);
                }
            });
        } else {
            // A null order clears the flag without sending any pay result to the game.
            isGetOreder = false;
        }
    }

    private void xinxinPay(final Activity activity, String platform, final XXPayParams payParams) {
        ControlCenter.getInstance().pay(activity, platform, payParams);
    }

    /**
     * The own path needs no server answer to decide routing. It marks the login type as known,
     * sets the platform flag to "1", reports init code 1 and replays any pending login.
     */
    private void xxLogin(final Activity activity) {
        this.isGetLoginType = true;
        mLoginPlatformFlag = XXPLATFORM;
        XXSDK.getInstance().onResult(1, "init success");
        if(isLoginAfter) {
            sdkLogin(activity);
            isLoginAfter = false;
        }
    }

    /**
     * isXinXin is sent with the "login" request. The response's platform replaces
     * mLoginPlatformFlag and so can change what isXinxin returns afterwards.
     */
    private void getLoginType(final Activity activity, boolean isXinXin) {
        boolean isYybChannel = "5005".equals(XxBaseInfo.gChannelId)
                && XxBaseInfo.isYsdk;
        XxHttpUtils.getInstance()
                .post().url(BaseService.getInstance().Login_Pay_Type()).addDo("login", isXinXin)
                .addParams("json", "1") // 请求json
                .addParams("yyb", isYybChannel ? "1" : "0") // 是否是应用宝渠道 0,否,1是
                .addParams("platform", XxBaseInfo.gChannelId) // 渠道id
                .build().execute(new CallBackAdapter<LoginType>(LoginType.class) {
            @Override
            protected void onNext(LoginType loginType) {
                isGetLoginType = true;
                mLoginPlatformFlag = loginType.getPlatform();
                // On the own channel initData's xxLogin has reported init success already.
                if(!isXinXin() && (!TextUtils.isEmpty(mLoginPlatformFlag) && mLoginPlatformFlag.equals(XXPLATFORM) || isXinxin())) {
                    XXSDK.getInstance().onResult(1, "init success");
                }
                if(isLoginAfter) {
                    // Resetting the last click time lets the replayed login pass sdkLogin's 300 ms
                    // check.
                    IsFastClickUtils.lastClickTime = 0L;
                    sdkLogin(activity);
                }
            }

            @Override
            protected void onError(int code, final String message) {
                // The login type stays unknown, so later sdkLogin calls keep showing the waiting
                // toast and deferring the login.
                isGetLoginType = false;
                showTipDialog(activity, message);
                SystemService.getInstance().upInfoToServerThread(TAG, "getlogin type fail" + message); // 上报登录方式错误日志
            }
        });
    }

    /**
     * Reflects build configuration only. A missing channel id is filled from XINXIN_CHANNELID,
     * with 0 meaning "67". It is true for "1" or "67", for "5005" without isYsdk, or when
     * CHANNEL_SDK_USE_XINXIN is set; for example, absent meta-data gives "67" and true.
     */
    public boolean isXinXin() {
        if (TextUtils.isEmpty(XxBaseInfo.gChannelId)) {
            int id = XXHttpUtils.getIntFromMateData(XXSDKContext.getContext(), "XINXIN_CHANNELID");
            XxBaseInfo.gChannelId = Integer.toString(id == 0 ? 67 : id);
        }
        return XxBaseInfo.gChannelId.equals("1") || XxBaseInfo.gChannelId.equals("67") || (XxBaseInfo.gChannelId.equals("5005") && !XxBaseInfo.isYsdk
                || XXHttpUtils.getBooleanFromMateData(XXSDKContext.getContext(), "CHANNEL_SDK_USE_XINXIN"));
    }

    /**
     * Same test as isXinXin plus mLoginPlatformFlag equal to "1", so it can turn true at run time
     * after the server picks the own platform; isXinXin never does.
     */
    public boolean isXinxin(){
        //新新
        if (TextUtils.isEmpty(XxBaseInfo.gChannelId)) {
            int id = XXHttpUtils.getIntFromMateData(XXSDKContext.getContext(), "XINXIN_CHANNELID");
            XxBaseInfo.gChannelId = Integer.toString(id == 0 ? 67 : id);
        }
        return XxBaseInfo.gChannelId.equals("1") || XxBaseInfo.gChannelId.equals("67") || (XxBaseInfo.gChannelId.equals("5005") && !XxBaseInfo.isYsdk
                || XXPLATFORM.equals(mLoginPlatformFlag) || XXHttpUtils.getBooleanFromMateData(XXSDKContext.getContext(), "CHANNEL_SDK_USE_XINXIN"));
    }

    private void payActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only while the own pay dialog is showing on the own path; a null Intent returns
        // without posting any event.
        if (Constants.XXPAYDIALOGSHOWING && isXinxin()) {
            int payResult = 10033;
            String message = "";
            if (data == null) {
                LogUtil.e("data == null");
                return;
            }
            String respCode = data.getStringExtra("resultCode");
            LogUtil.i("requestCode : " + requestCode);
            LogUtil.i("resultCode : " + resultCode);
            LogUtil.i("respCode : " + respCode);
            // Reads resultCode first, then pay_result when resultCode is empty.
            if (TextUtils.isEmpty(respCode)) {
                respCode = data.getStringExtra("pay_result");
                // 微信支付 返回
            }
            // "success" maps to 10. "cancel", an empty value or exactly "NOTPAY" maps to 33, and
            // "fail" maps to 11, all case-insensitive except NOTPAY. Any other value keeps 10033
            // with an empty message, skips onResult, and still posts the event.
            if (!TextUtils.isEmpty(respCode)
                    && respCode.equalsIgnoreCase("success")) {
                payResult = 10;
                message = "支付成功";
                XXSDK.getInstance().onResult(10, "pay success");
            } else if ((!TextUtils.isEmpty(respCode) && respCode
                    .equalsIgnoreCase("cancel")) || TextUtils.isEmpty(respCode) || respCode.equals("NOTPAY")) {
                payResult = 33;
                message = "支付取消";
                XXSDK.getInstance().onResult(33, "pay cancel");
            } else if (!TextUtils.isEmpty(respCode)
                    && respCode.equalsIgnoreCase("fail")) {
                payResult = 11;
                message = "支付失败";
                XXSDK.getInstance().onResult(11, "pay fail");
            }
            EventBus.getDefault().post(new PayResultEvent(payResult, message));
        }
    }

    /**
     * 获取用户信息
     *
     * @param listener 获取结果的监听者
     */
    public void getUserInfo(final VerifiedInfoCallback listener) {
        // Sends the current username as the session, or "" when there is no user; a null listener
        // just discards the outcome.
        XxHttpUtils.getInstance()
                .postDATAS_URL()
                .addDo("getLoginStatus")
                .addParams("session",
                        XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getUsername()) ? XXSDK.getInstance().getUser().getUsername() : "")
                .build()
                .execute(new CallBackAdapter<UserInfo>(UserInfo.class) {
                    @Override
                    protected void onError(int code, String message) {
                        if (listener != null) listener.onFailure(code,message);
                    }

                    @Override
                    protected void onNext(UserInfo userInfo) {
                        if (listener != null) listener.onSuccess(userInfo);
                    }
                });
    }

    private void showTipDialog(Activity activity, String message) {
        // Skips the dialog when the activity is null or finishing; both buttons only close it.
        if(activity == null || activity.isFinishing()) {//资源已释放
            return;
        }
        DialogManager.getDefault().showCommonDialog(activity, "登录提示", message, true, false, true, new ClickCallback() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {

            }
        });
    }

    /**
     * The own path shows the bind-phone dialog and the channel path delegates. The callback is
     * stored afterwards and receives results through setBindPhoneSucc and setBindPhoneFail.
     */
    public void sdkBindPhone(Activity activity, BindPhoneCallBack callBack) {
        if (isXinxin()){
            DialogManager.getDefault().showBindPhone(activity, null);
        } else {
            XinxinUser.getInstance().bindPhone();
        }
        setBindPhoneCallBack(callBack);
    }

    /**
     * 账号实名功能
     */
    public void sdkForceVerify(Activity activity, AuthenticationCallBack callBack){
        // The own path shows the verify dialog and the channel path delegates. The callback is
        // stored afterwards and is fed through setAuthenticationSucc, setAuthenticationFail and
        // setAuthenticationCancel.
        if (isXinxin()){
            DialogManager.getDefault().showVerifyDialog(activity, null);
        }else {
            XinxinUser.getInstance().forceVerify();
        }
        setAuthenticationCallBack(callBack);
    }

    /**
     * 获取公告
     */
    private void startAnnouncementDia() {
        // Called from initData and again after a successful login, sending the token and username,
        // or "" for both before any login.
        XxHttpUtils.getInstance().postDATAS_URL().addDo("news")
                .addParams("phpsessid", XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken()) ? XXSDK.getInstance().getUser().getToken() : "")
                .addParams("userName", XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getUsername()) ? XXSDK.getInstance().getUser().getUsername() : "")
                .addParams("device_id", Util.getDeviceParams(XXSDKContext.getContext()))
                .build().execute(new CallBackAdapter<ShowPopImgData>(ShowPopImgData.class) {
            @Override
            protected void onNext(ShowPopImgData showPopImgData) {
                // Acts only when show is 1. It opens the web activity with MIXED_SDK_URL when the
                // logo setting is "redpacket" or MORI_SDK_URL() is true; otherwise it shows the
                // notice dialog on the current activity with the returned URL.
                if(showPopImgData.getShow() == 1) {
                    if ("redpacket".equals(XxBaseInfo.gXinxinLogo)
                            || MethodConstant.MORI_SDK_URL()) {
                        XxWebActivity_redpacket.startAct(XXSDKContext.getContext(),XxBaseInfo.MIXED_SDK_URL,MethodConstant.NOTIC);
                    } else  {
                        NoticeBeforeLoginDialog noticeDialog = new NoticeBeforeLoginDialog();
                        noticeDialog.show(XXSDKContext.getCurrentActivity().getFragmentManager(), showPopImgData.getUrl());
                    }
                }
            }
        });
    }

    private void initHeartConfig() {
        try {
            if (configBean != null) {
                // The switch is true whenever use_heart is anything but 1, and heart_time is
                // turned from seconds into milliseconds. For example, use_heart 0 and heart_time
                // 30 report true and 30000; nothing is reported when configBean is null.
                boolean isUseHeart = configBean.getUse_heart() != 1;
                JSONObject sessionConfig = new JSONObject();
                sessionConfig.put("SDK_SESSION_SWITCH", isUseHeart);
                sessionConfig.put("SDK_SESSION_TIME", (configBean.getHeart_time() * 1000L));
                LogReportUtils.getDefault().onReport("SDK_SESSION_SWITCH", sessionConfig);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //展示权限授权dialog 权限请求页面
    private void showPermissionRequestDialog(final Activity activity) {
        DialogManager.getDefault().showCommonDialog(activity, "缺少权限", PermissionUtil.getPermissionDes(), true, false, true, new ClickCallback() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivityForResult(intent, 200);
                    System.exit(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private void showPermissionTipDialog(Activity activity, List<LoginType.ListsBean> permissions) {

        XxPermissionTipDialog permissionTipDialog = new XxPermissionTipDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("permission", (Serializable) permissions);
        permissionTipDialog.setArguments(bundle);
        FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
        fragmentTransaction.add(permissionTipDialog, "XxPermissionTipDialog");
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void setAuthenticationCallBack(AuthenticationCallBack authenticationCallBack) {
        this.authenticationCallBack = authenticationCallBack;
    }

    public AuthenticationCallBack getAuthenticationCallBack() {
        return authenticationCallBack;
    }

    public void setBindPhoneCallBack(BindPhoneCallBack bindPhoneCallBack) {
        this.bindPhoneCallBack = bindPhoneCallBack;
    }

    public BindPhoneCallBack getBindPhoneCallBack() {
        return bindPhoneCallBack;
    }

    /**
     * Forwards to the callback stored by sdkForceVerify, and does nothing when none is stored.
     */
    public void setAuthenticationSucc(int resultId, String data) {
        if(authenticationCallBack != null) {
            authenticationCallBack.realNameAuthenticatSucc(resultId, data);
        }
    }

    public void setAuthenticationFail(int resultId, String data) {
        if(authenticationCallBack != null) {
            authenticationCallBack.realNameAuthenticatError(resultId, data);
        }
    }

    public void setAuthenticationCancel() {
        if(authenticationCallBack != null) {
            authenticationCallBack.realNameAuthenticatCancel();
        }
    }

    /**
     * Forwards to the callback stored by sdkBindPhone, and does nothing when none is stored.
     */
    public void setBindPhoneSucc(int resultId, String data) {
        if(bindPhoneCallBack != null) {
            bindPhoneCallBack.bindPhoneSucc(resultId, data);
        }
    }

    public void setBindPhoneFail(int resultId, String data) {
        if(bindPhoneCallBack != null) {
            bindPhoneCallBack.bindPhoneError(resultId, data);
        }
    }

    private void sdkInit(Activity activity, Bundle bundle) {
        // 获取登录方式
        getLoginType(activity, isXinxin());
        isInitChannelSDKFirst = XXHttpUtils.getBooleanFromMateData(XXSDKContext.getContext(), "XINXIN_CHANNEL_INIT_SDK");
        // Only a channel build with XINXIN_CHANNEL_INIT_SDK set starts the channel SDK alone here.
        // initData then runs when mSDKListener sees code 1 or 2, and every other case runs
        // initData at once.
        if (!isXinXin() &&  isInitChannelSDKFirst) { //渠道
            initChannelSDK(activity);
        } else {
            initData(activity, bundle);
        }
    }

    public void sdkPay(Activity activity, XXPayParams payParams) {
        // Requires a user with a non-empty token. Taps within 1000 ms are ignored, and only one
        // order may be in flight at a time.
        if (XXSDK.getInstance().getUser() !=null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) { // 登录后再支付
            if(IsFastClickUtils.isFastClick(1000L)) {
                LogUtil.e("多次点击，返回...................");
            }else{
                if (!isGetOreder) {
                    mPayParams = payParams;
                    isGetOreder = true;
                    getOrder(activity, payParams);
                } else {
                    ToastUtils.toastShow(activity, "订单获取中，请勿重复下单");
                }
            }
        } else {
            ToastUtils.toastShow(activity, "用户未登录，请重新登录");
        }
    }

    public XXPayParams getPayParams() {
        return mPayParams;
    }

    public void setUserInfoNull() {
        // Removes the cached XINXIN_REDPACKET_USERDATA preference every time, even when there is
        // no user.
        SPUtils.remove(XXSDKContext.getContext(),"XINXIN_REDPACKET_USERDATA");
        if(XXSDK.getInstance().getUser() != null) {
            // Every field is blanked on the existing user object before XXSDK drops it, so any
            // other holder of that same object also sees cleared values.
            XXSDK.getInstance().getUser().setExtension(null);
            XXSDK.getInstance().getUser().setSdkUserID(null);
            XXSDK.getInstance().getUser().setSdkUsername(null);
            XXSDK.getInstance().getUser().setSuc(false);
            XXSDK.getInstance().getUser().setToken(null);
            XXSDK.getInstance().getUser().setUserID(0);
            XXSDK.getInstance().getUser().setUsername(null);
            XXSDK.getInstance().setUserNull();
        }
    }

    public void showAgreementDialog(){
        // Re-shows the agreement with the true flag and an agree handler that does nothing. It
        // needs a loaded config with gamedict, otherwise nothing is shown.
        if(configBean != null && configBean.getGamedict() != null){
            DialogManager.getDefault().showAgreementDialog(XXSDKContext.getCurrentActivity(), true, configBean.getGamedict(), new AgreementCheckCallBack() {
                @Override
                public void agreeClick() {

                }
            });
        }
    }

    public void showPrivacyDialog(final Activity activity, final AgreementCheckCallBack callBack) {
        // Makes a fresh "update" request; its configBean parameter shadows the field, so the
        // stored config is left unchanged.
        XxHttpUtils.getInstance()
                .postBASE_URL().addDo("update", false)
                .build()
                .execute(new CallBackAdapter<ConfigBean>(ConfigBean.class) {
                    @Override
                    protected void onNext(ConfigBean configBean) {
                        // Shows the agreement with the caller's callback only when the notice is
                        // on and INSTALL_TREATY is empty; otherwise it calls agreeClick directly.
                        if (configBean != null && configBean.getGamenotice() == 1 && TextUtils.isEmpty((CharSequence) SPUtils.get(activity, "INSTALL_TREATY", ""))) {
                            //不同意
                            DialogManager.getDefault().showAgreementDialog(activity, false, configBean.getGamedict(), callBack);
                        } else {
                            if (callBack != null) {
                                callBack.agreeClick();
                            }
                        }
                    }

                    @Override
                    protected void onError(int code, String message) {
                        LogUtil.e(code + message);
                        // A failed request also counts as agreement, so the caller continues
                        // instead of waiting.
                        if (callBack != null) {
                            callBack.agreeClick();
                        }
                    }
                });
    }

}
