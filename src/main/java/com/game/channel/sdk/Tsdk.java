/*
 * Connects the BaseSdkAdapter lifecycle to ZSGameSDK through a lazily created singleton. init
 * replays the start of the activity lifecycle to ZSGameSDK and installs an XXSDK activity callback
 * that forwards later activity events. It also registers one IZSGameCallBack whose result codes
 * drive the base class: 1 calls initSucc, 1000 reports a login and calls loginSucc, 3000 calls
 * logoutSucc, and a pay result calls paySucc on 2000 and payFail otherwise. login, logout and pay
 * forward to ZSGameSDK, and submitExtraData turns XXSDK role data into role reports, keeping one
 * role id between calls.
 */
package com.game.channel.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.zennolio.game.sdk.XXActivityCallbackAdapter;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.selrenix.zssuper.protocol.request.ZSPayInfo;
import com.selrenix.zssuper.protocol.request.ZSReportRoleInfo;
import com.selrenix.zssuper.protocol.response.ZSUserInfo;
import com.selrenix.zssuper.protocol.sdk.IZSGameCallBack;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;

public class Tsdk extends BaseSdkAdapter {
    /**
     * Assigned only inside getInstance, and only while it is null, so once created it stays the
     * same object.
     */
    private static Tsdk mInstance;
    private final String TAG = "xinxin";
    /**
     * Role id kept from the last type 3 report so a later type 5 report can use it.
     */
    private String mRoleId;

    private Tsdk() {
    }

    public static Tsdk getInstance() {
        // The constructor is private, so this is the only way to obtain an instance.
        if (mInstance == null) {
            mInstance = new Tsdk();
        }
        return mInstance;
    }

    @Override
    public void exit() {
        Log.i("xinxin", "exit sdk");
        exitSucc();
    }

    @Override
    public void getParams(XXSDKParams params) {
    }

    @Override
    public void init() {
        Log.i("sdkdemo","s init sdk");

        // Sends onCreate, onResume and onStart in launch order, because the callback installed
        // below only sees activity events that come after it is set.
        ZSGameSDK.getInstance().onCreate(XXSDK.getInstance().getContext());
        ZSGameSDK.getInstance().onResume(XXSDK.getInstance().getContext());
        ZSGameSDK.getInstance().onStart(XXSDK.getInstance().getContext());
        // Each override calls super first and then passes the same event and arguments on to
        // ZSGameSDK with the XXSDK context. Every init call installs a new adapter.
        XXSDK.getInstance().setActivityCallback(new XXActivityCallbackAdapter() {

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                ZSGameSDK.getInstance().onActivityResult(XXSDK.getInstance().getContext(),requestCode,resultCode,data);

            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                super.onConfigurationChanged(newConfig);
                ZSGameSDK.getInstance().onConfigurationChanged(XXSDK.getInstance().getContext(),newConfig);
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                ZSGameSDK.getInstance().onDestroy(XXSDK.getInstance().getContext());
            }

            @Override
            public void onNewIntent(Intent newIntent) {
                super.onNewIntent(newIntent);
                ZSGameSDK.getInstance().onNewIntent(XXSDK.getInstance().getContext(),newIntent);
            }

            @Override
            public void onPause() {
                super.onPause();
                ZSGameSDK.getInstance().onPause(XXSDK.getInstance().getContext());
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                ZSGameSDK.getInstance().onRequestPermissionsResult(XXSDK.getInstance().getContext(), requestCode, permissions, grantResults);
            }

            @Override
            public void onRestart() {
                super.onRestart();
                ZSGameSDK.getInstance().onRestart(XXSDK.getInstance().getContext());
            }

            @Override
            public void onResume() {
                super.onResume();
                ZSGameSDK.getInstance().onResume(XXSDK.getInstance().getContext());
            }

            @Override
            public void onStart() {
                super.onStart();
                ZSGameSDK.getInstance().onStart(XXSDK.getInstance().getContext());
            }

            @Override
            public void onStop() {
                super.onStop();
                ZSGameSDK.getInstance().onStop(XXSDK.getInstance().getContext());
            }
        });
        // Results from ZSGameSDK reach this adapter only through this callback. Codes not checked
        // below are dropped, except on payments, where every result is reported.
        ZSGameSDK.getInstance().init(XXSDK.getInstance().getContext(), new IZSGameCallBack() {
            @Override
            public void LoginState(int code, ZSUserInfo zsUserInfo) {
                // The publish user id and cp user token become the uid and accessKey of
                // getThirdLoginParam's JSON, which goes to XXSDK before the state moves to
                // StateLogined. Any other code leaves the state at StateLogin and reports nothing.
                if (code==1000){
                    String publish_user_id = zsUserInfo.getPublish_user_id();
                    String cp_user_token = zsUserInfo.getCp_user_token();
                    String loginParam = getThirdLoginParam(publish_user_id, cp_user_token);
                    XXSDK.getInstance().onLoginResult(loginParam);
                    loginSucc();
                }
            }

            @Override
            public void onInitState(int code, String msg) {
                // Any code other than 1 leaves the state unchanged and reports nothing, so a
                // deferred login stays pending.
                if (code==1) {
                    initSucc();
                }
            }

            @Override
            public void onLogout(int code) {
                // Only 3000 counts; on any other code the state stays logged in and XXSDK gets no
                // logout result.
                if (code==3000) {
                    logoutSucc();
                }
            }

            @Override
            public void onPayState(int code) {
                // Every code other than 2000 maps to payFail (code 11), so this path never reports
                // a separate cancel.
                if (code == 2000) {
                    paySucc();
                } else {
                    payFail();
                }
            }
        });

    }

    @Override
    public void login() {
        Log.i("xinxin","s login sdk");
        // The outcome arrives later through LoginState in the callback registered by init.
        ZSGameSDK.getInstance().login();
    }

    @Override
    public void logout() {
        Log.i("xinxin","s logout sdk");
        // Completion is reported through onLogout with code 3000, which then calls logoutSucc.
        ZSGameSDK.getInstance().onGameLogout();

    }

    @Override
    public void pay(XXPayParams params) {
        // The one order id fills both the attach pass-through field and the cp order number; the
        // result comes back through onPayState.
        ZSPayInfo zsPayInfo=new ZSPayInfo();
        zsPayInfo.setAmount(params.getPrice());                 //支付金额
        zsPayInfo.setRole_id(params.getRoleId());               //角色id
        zsPayInfo.setAttach(params.getOrderID());               //透传参数
        zsPayInfo.setRole_name(params.getRoleName());           //角色名称
        zsPayInfo.setProduct_id(params.getProductId());         //产品id
        zsPayInfo.setProduct_name(params.getProductName());     //产品名称
        zsPayInfo.setCp_order_sn(params.getOrderID());          //cp方订单号
        zsPayInfo.setZone_id(params.getServerId());             //区服id
        zsPayInfo.setZone_name(params.getServerName());         //区服名称
        zsPayInfo.setRole_level(params.getRoleLevel());         //角色等级

        ZSGameSDK.getInstance().pay(XXSDK.getInstance().getContext(),zsPayInfo);
    }

    /**
     * XXSDK data types map to ZSGameSDK events as follows: 2 to 2, 3 to 1, 4 to 3 and 5 to 4. Any
     * other type returns before anything is submitted. Type 3 also remembers its role id for a
     * later type 5 report that has none.
     */
    public void submitExtraData(XXUserExtraData extraData) {
        // The common fields are filled before the type check, so a report for an unsupported type
        // is built and then discarded.
        ZSReportRoleInfo zsReportRoleInfo=new ZSReportRoleInfo();
        zsReportRoleInfo.setRole_id(extraData.getRoleID());                                                       //角色id
        zsReportRoleInfo.setRole_name(extraData.getRoleName());                                                   //角色名称
        zsReportRoleInfo.setRole_level(extraData.getRoleLevel());                                                 //角色等级
        zsReportRoleInfo.setZone_id(extraData.getServerID());                                                     //区服id
        zsReportRoleInfo.setZone_name(extraData.getServerName());                                                 //区服名称
        zsReportRoleInfo.setVip(String.valueOf(extraData.getVip()));                                              //vip
        zsReportRoleInfo.setParty_name(String.valueOf(extraData.getGuildName()));                                 //公会名
        // A null balance is sent as "0"; any other value is converted with String.valueOf.
        zsReportRoleInfo.setBalance(extraData.getBalance()==null?"0":String.valueOf(extraData.getBalance()));   //金额
        zsReportRoleInfo.setAttach("");
        if (extraData.getDataType()==2) {
            zsReportRoleInfo.setEvent(2);
        }else if (extraData.getDataType()==3){
            mRoleId = extraData.getRoleID();
            zsReportRoleInfo.setEvent(1);
        }else if (extraData.getDataType()==4){
            zsReportRoleInfo.setEvent(3);
        }else if (extraData.getDataType()==5){
            zsReportRoleInfo.setEvent(4);
            // fall back to the remembered role id when none is given
            if (TextUtils.isEmpty(zsReportRoleInfo.getRole_id())){
                if (!TextUtils.isEmpty(mRoleId)){
                    zsReportRoleInfo.setRole_id(mRoleId);
                }
            }
            // Cleared after every type 5 report, whether or not it was used, so one type 3 role id
            // serves at most one later type 5 report.
            mRoleId = "";
        }else {
            return;
        }
        ZSGameSDK.getInstance().submitRoleInfo(XXSDK.getInstance().getContext(),zsReportRoleInfo);
    }
}
