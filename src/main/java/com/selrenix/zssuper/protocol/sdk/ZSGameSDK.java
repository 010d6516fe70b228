package com.selrenix.zssuper.protocol.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.selrenix.zssuper.protocol.model.icallback.IZSInit;
import com.selrenix.zssuper.protocol.model.icallback.IZSLogin;
import com.selrenix.zssuper.protocol.model.icallback.IZSLogout;
import com.selrenix.zssuper.protocol.model.icallback.IZSPay;
import com.selrenix.zssuper.protocol.request.CommonObject;
import com.selrenix.zssuper.protocol.request.ZSLoginInfo;
import com.selrenix.zssuper.protocol.request.ZSPayInfo;
import com.selrenix.zssuper.protocol.request.ZSReportRoleInfo;
import com.selrenix.zssuper.protocol.response.ZSCreateOrder;
import com.selrenix.zssuper.protocol.response.ZSUserInfo;
import com.selrenix.zssuper.protocol.utils.ZSGameManager;
import com.selrenix.zssuper.protocol.utils.ZSLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The ZS SDK: drives the channel classes in com.selrenix.channel (found by name) and the ZS
 * server (login verify, orders, role reports), and reports results to the game's
 * IZSGameCallBack. Requests are signed form posts made on a worker thread; their results are
 * handled on the main thread.
 */
public class ZSGameSDK {

    private static final String TAG = "zsgame";
    private static final String CHANNEL = "com.selrenix.channel.";
    private static ZSGameSDK sInstance;

    private Activity mActivity;
    private IZSGameCallBack mCallBack;
    /** Token of the logged-in ZS user; role reports carry it. */
    private String mCpToken;

    private ZSGameSDK() {
    }

    public static synchronized ZSGameSDK getInstance() {
        if (sInstance == null) {
            sInstance = new ZSGameSDK();
        }
        return sInstance;
    }

    public void onCreate(Activity activity) {
        ZSLog.d(TAG, "onCreate " + activity);
    }

    public void onResume(Activity activity) {
        ZSLog.d(TAG, "onResume " + activity);
    }

    public void onStart(Activity activity) {
        ZSLog.d(TAG, "onStart " + activity);
    }

    public void onPause(Activity activity) {
        ZSLog.d(TAG, "onPause " + activity);
    }

    public void onStop(Activity activity) {
        ZSLog.d(TAG, "onStop " + activity);
    }

    public void onRestart(Activity activity) {
        ZSLog.d(TAG, "onRestart " + activity);
    }

    public void onDestroy(Activity activity) {
        ZSLog.d(TAG, "onDestroy " + activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ZSLog.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        ZSLog.d(TAG, "onConfigurationChanged " + newConfig);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        ZSLog.d(TAG, "onNewIntent " + intent);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        ZSLog.d(TAG, "onRequestPermissionsResult " + requestCode);
    }

    /**
     * Keeps the activity and the callback, then starts the channel; it answers with setInitState.
     */
    public void init(Activity activity, IZSGameCallBack callBack) {
        mActivity = activity;
        mCallBack = callBack;
        ((IZSInit) channel("ZSInit", activity)).onInit();
    }

    public void setInitState(boolean success, String msg) {
        mCallBack.onInitState(success ? 1 : 0, msg);
    }

    /** Channel login; its account event comes back as setLoginState. */
    public void login() {
        ((IZSLogin) channel("ZSLogin", mActivity)).onLogin();
    }

    /**
     * After a channel login, has the ZS server verify it and answer the ZS user: LoginState(1000)
     * with that user, or LoginState(1001, null) for a failed channel login or verify.
     */
    public void setLoginState(Activity activity, boolean success, ZSLoginInfo info) {
        if (!success) {
            mCallBack.LoginState(1001, null);
            return;
        }
        post("/login", info, ZSUserInfo.class, new Result<ZSUserInfo>() {
            @Override
            public void done(ZSUserInfo userInfo) {
                if (userInfo == null) {
                    mCallBack.LoginState(1001, null);
                    return;
                }
                mCpToken = userInfo.getCp_user_token();
                mCallBack.LoginState(1000, userInfo);
            }
        });
    }

    /** Channel logout; its account event comes back as setLogoutState. */
    public void onGameLogout() {
        ((IZSLogout) channel("ZSLogout", mActivity)).onLogout();
    }

    public void setLogoutState(boolean success) {
        if (success) {
            mCpToken = null;
        }
        mCallBack.onLogout(success ? 3000 : 3001);
    }

    /**
     * Creates the order on the ZS server, then has the channel take the payment (it answers with
     * setPayState). A failed order reports 2001.
     */
    public void pay(final Activity activity, ZSPayInfo payInfo) {
        post("/order", payInfo, ZSCreateOrder.class, new Result<ZSCreateOrder>() {
            @Override
            public void done(ZSCreateOrder order) {
                if (order == null) {
                    setPayState(false);
                    return;
                }
                ((IZSPay) channel("ZSPay", activity)).onPay(order);
            }
        });
    }

    public void setPayState(boolean success) {
        mCallBack.onPayState(success ? 2000 : 2001);
    }

    /** Sends a role report for the logged-in user; without a login there is nothing to send. */
    public void submitRoleInfo(Activity activity, ZSReportRoleInfo roleInfo) {
        if (mCpToken == null) {
            ZSLog.w(TAG, "submitRoleInfo: no user logged in");
            return;
        }
        roleInfo.setToken(mCpToken);
        post("/role", roleInfo, Object.class, new Result<Object>() {
            @Override
            public void done(Object answer) {
                ZSLog.d(TAG, "submitRoleInfo " + (answer == null ? "failed" : "done"));
            }
        });
    }

    private Object channel(String name, Activity activity) {
        try {
            return Class.forName(CHANNEL + name).getConstructor(Activity.class).newInstance(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("channel class " + name, e);
        }
    }

    private interface Result<T> {
        /** On the main thread; null when the request failed. */
        void done(T value);
    }

    /**
     * Fills the common fields, signs the request for server + path and posts it as a form. The
     * server answers {"code":0,"data":{...}} or a non-zero code with "msg".
     */
    private <T> void post(String path, CommonObject request, final Class<T> type, final Result<T> result) {
        ZSGameManager.Configuration config = ZSGameManager.getInstance().getConfiguration();
        request.setApp_id(config.getAppId());
        request.setChannel_id(config.getChannelId());
        request.setClient_id(config.getClientId());
        request.setTs(String.valueOf(System.currentTimeMillis() / 1000));
        final String url = config.getServer() + path;
        request.generateSignString("POST", url);
        final String body = request.toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = null;
                try {
                    JSONObject answer = new JSONObject(send(url, body));
                    if (answer.optInt("code", -1) == 0) {
                        Object value = answer.opt("data");
                        data = value == null ? "{}" : value.toString();
                    } else {
                        ZSLog.w(TAG, url + " refused: " + answer.optString("msg"));
                    }
                } catch (Exception e) {
                    ZSLog.w(TAG, url + " failed: " + e);
                }
                final String text = data;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        T value = null;
                        try {
                            value = text == null ? null : new Gson().fromJson(text, type);
                        } catch (RuntimeException e) {
                            ZSLog.w(TAG, "bad answer: " + text);
                        }
                        result.done(value);
                    }
                });
            }
        }, "zs-http").start();
    }

    private static String send(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while (in != null && (n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }
}
