/*
 * Collects app lifecycle, account, payment and custom events and passes each one to a
 * LogReportAdapter, which is built once in the constructor. The constructor loads a fixed list of
 * reporter classes by name through reflection and registers each one that loads with that adapter.
 * Callers normally reach the class through getDefault, a lazily created instance guarded by
 * double-checked locking. Most methods only forward to the adapter. onCreateReport also uploads
 * stored crash information before it forwards.
 */
package com.zennolio.logreport;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxCrashHandlerInfoUtils;

import org.json.JSONObject;

/**
 * Description:日志上报工具类
 */

public class LogReportUtils implements IReport {

    /**
     * Adapter that receives every forwarded call. It is assigned only in the constructor, so the
     * null checks below pass once an instance exists.
     */
    private LogReportAdapter reportSDK;
    /**
     * Must stay volatile so that double-checked locking in getDefault never publishes a half-built
     * instance to another thread.
     */
    private static volatile LogReportUtils defaultInstance = null;

    public LogReportUtils() {
        reportSDK = new LogReportAdapter();
        // A class that is absent from the build or fails to construct is skipped without notice.
        // The adapter may therefore hold zero, one or two reporters, registered in the order of
        // this array.
        String[] reporterClassNames = new String[]{"com.zennolio.logreport.LogReportSDK","com.zennolio.logreport.BusReporter"};//数据报表反射类
        for (String className : reporterClassNames) {
            try {
                Class<?> reporterClass = Class.forName(className);
                // newInstance needs an accessible no-argument constructor. A class that does not
                // implement IReport throws ClassCastException here, and the empty catch below
                // swallows it.
                IReport reporter = (IReport) reporterClass.newInstance();
                reportSDK.addReport(reporter);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The constructor is public, so this shared instance is not the only possible one. Events sent
     * to another instance go to its own adapter.
     */
    public static LogReportUtils getDefault() {
        if (defaultInstance == null) {
            synchronized (LogReportUtils.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (defaultInstance == null) {
                    defaultInstance = new LogReportUtils();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public void initDataReport(Application application) {
        if (reportSDK != null) {
            reportSDK.initDataReport(application);
        }
    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
        if (reportSDK != null) {
            reportSDK.onActivityResultReport(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {
        if (reportSDK != null) {
            reportSDK.onConfigurationChangedReport(newConfig);
        }
    }

    @Override
    public void onLauncherCreateReport(Activity activity) {
        if (reportSDK != null) {
            reportSDK.onLauncherCreateReport(activity);
        }
    }

    @Override
    public void onLauncherNewIntentReport(Intent intent) {
        if (reportSDK != null) {
            reportSDK.onLauncherNewIntentReport(intent);
        }
    }

    @Override
    public void onLauncherResumeReport(Activity activity) {
        if (reportSDK != null) {
            reportSDK.onLauncherResumeReport(activity);
        }
    }

    /**
     * Crash upload runs first and event forwarding second. Forwarding does not depend on whether
     * an upload was sent or succeeded.
     */
    @Override
    public void onCreateReport(Context context, Bundle savedInstanceState) {
        //上报错误日志
        if(XXHttpUtils.getObjectFromMateData(context, "XINXIN_CHANNELID") != null){
            String msg=XxCrashHandlerInfoUtils.getCrashHandlerInfo(context);
            // A null or empty crash string means nothing is stored, so no request is made.
            if(!TextUtils.isEmpty(msg)){
                // Sends the crash text with type "3" and the stored error time. When no time is
                // saved, the SPUtils default "" is sent.
                XxHttpUtils.getInstance().post()
                        .url(BaseService.getInstance().SDK_ERRORLOG_URL())
                        .addParams("msg",msg).addParams("type","3")
                        .addParams("error_time", SPUtils.get(context,"ERRORLOGTIME","").toString()).build().execute(new Callback<BaseData>(BaseData.class) {
                    // Failures are ignored and the stored crash info stays in place, so a later
                    // onCreateReport call sends it again.
                    @Override
                    protected void onError(int code, String msg) {
                    }

                    @Override
                    protected void onNext(BaseData baseData) {
                        LogUtil.i("错误日志上报");
                        // 清除缓存数据
                        XxCrashHandlerInfoUtils.delCrashHandlerInfo(context);
                    }
                });
            }
        }
        if (reportSDK != null) {
            LogUtil.i("LogReportSDK initLogReport");
            reportSDK.onCreateReport(context,savedInstanceState);
        }
    }

    @Override
    public void onDestroyReport() {
        if (reportSDK != null) {
            reportSDK.onDestroyReport();
        }
    }

    @Override
    public void onExitResult() {
        if (reportSDK != null) {
            reportSDK.onExitResult();
        }
    }

    /**
     * Shortcut that exists only on this class and sends the event with null data.
     */
    public void onIntervalReport(String event) {
        onIntervalReport(event, null);
    }

    @Override
    public void onIntervalReport(String event, JSONObject data) {
        if (reportSDK != null) {
            reportSDK.onIntervalReport(event,data);
        }
    }

    @Override
    public void onLoginReport(LoginReturn user) {
        if (reportSDK != null) {
            reportSDK.onLoginReport(user);
        }
    }

    @Override
    public void onLogoutResult() {
        if (reportSDK != null) {
            reportSDK.onLogoutResult();
        }
    }

    @Override
    public void onNewIntentReport(Intent intent) {
        if (reportSDK != null) {
            reportSDK.onNewIntentReport(intent);
        }
    }

    @Override
    public void onOrderReport(XXPayParams xxPayParams) {
        if (reportSDK != null) {
            reportSDK.onOrderReport(xxPayParams);
        }
    }

    @Override
    public void onPauseReport() {
        if (reportSDK != null) {
            reportSDK.onPauseReport();
        }
    }

    @Override
    public void onPayReport(XXPayParams xxPayParams,boolean isGetOrderSucc) {
        if (reportSDK != null) {
            // Logs the order-success flag before forwarding, which helps trace payment reports.
            LogUtil.i("pay----------onPayReport--isGetOrderSucc:"+isGetOrderSucc);
            reportSDK.onPayReport(xxPayParams,isGetOrderSucc);
        }
    }

    @Override
    public void onRegisterErrorReport(int code, String msg) {
        if (reportSDK != null) {
            reportSDK.onRegisterErrorReport(code, msg);
        }
    }

    @Override
    public void onRegisterSuccReport(LoginReturn user) {
        if (reportSDK != null) {
            reportSDK.onRegisterSuccReport(user);
        }
    }

    @Override
    public void onReport(String event, JSONObject data) {
        if (reportSDK != null) {
            reportSDK.onReport(event,data);
        }
    }

    @Override
    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {
        if (reportSDK != null) {
            reportSDK.onRequestPermissionsResultReport(requestCode,permissions,grantResults);
        }
    }

    @Override
    public void onRestartReport() {
        if (reportSDK != null) {
            reportSDK.onRestartReport();
        }
    }

    @Override
    public void onResumeReport() {
        if (reportSDK != null) {
            reportSDK.onResumeReport();
        }
    }

    @Override
    public void onRetainedReport(String key, String value) {
        // Key and value are passed through unchanged. Any handling of null or duplicate keys is
        // left to the adapter.
        if (reportSDK != null) {
            reportSDK.onRetainedReport(key,value);
        }
    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {
        if (reportSDK != null) {
            reportSDK.onSaveInstanceStateReport(outState);
        }
    }

    @Override
    public void onSimulatePayReport(String orderNum, boolean paymentResult) {
        // Forwards a simulated payment result for the given order number without checking it.
        if (reportSDK != null) {
            reportSDK.onSimulatePayReport(orderNum,paymentResult);
        }
    }

    @Override
    public void onStopReport() {
        if (reportSDK != null) {
            reportSDK.onStopReport();
        }
    }

    @Override
    public void onSubmitExtendDataReport(XXUserExtraData extraData) {
        if (reportSDK != null) {
            reportSDK.onSubmitExtendDataReport(extraData);
        }
    }

}
