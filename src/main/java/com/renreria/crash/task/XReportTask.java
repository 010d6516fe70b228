/*
 * Builds and sends a native crash report from a tombstone file, and retries when sending fails.
 * doAction asks reportCrash to fill the inherited maptosign, then hands that map to doNet with
 * reportCallback. reportCrash combines hardware details saved in crashhardwaremsg.ini with the
 * stack, backtrace and abort message parsed from the tombstone at logPath. It signs the map first
 * and adds the remaining fields afterwards. The callback deletes the tombstone on success and, on
 * error, repeats the build-and-send pair until the count reaches zero.
 */
package com.renreria.crash.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renreria.crash.Logger;
import com.renreria.crash.ZDCrash;
import com.renreria.crash.model.CrashMsgBean;
import com.renreria.crash.util.FileIODriver;
import com.renreria.crash.util.FileIOUtils;
import com.renreria.crash.util.JsonUtils;

import java.net.URLEncoder;
import java.util.IdentityHashMap;
import java.util.Map;

import org.json.JSONObject;

import xcrash.TombstoneManager;
import xcrash.TombstoneParser;

public class XReportTask extends ReportTask {

    /**
     * Tombstone file path: TombstoneParser reads it, and the success callback deletes it.
     */
    private String logPath;

    public XReportTask(int repeatTime, String logPath) {
        super(repeatTime);
        this.logPath = logPath;
    }

    public XReportTask(String logPath) {
        this.logPath = logPath;
    }

    @Override
    public void doAction() {
        // With no context nothing is built or sent. If reportCrash returns early, maptosign keeps
        // whatever it held before, and only a non-null map is sent.
        if (ZDCrash.getInstance().getContext() != null) {
            //保存到服务器
            reportCrash(ZDCrash.getInstance().getContext(), repeatTime, reportCallback);
            if (maptosign != null) {
                doNet(maptosign, context, repeatTime, reportCallback);
            }
        }
    }

    @Override
    protected IdentityHashMap<String,String> generateSignMap(Context context,CrashMsgBean info) {
        IdentityHashMap<String,String> map = super.generateSignMap(context, info);
        map.put("exceptiontype","2");
        return map;
    }

    @Override
    public void reportCrash(Context context,int repeatTime,IReportCallback callback)
    {
        FileIODriver fileIODriver = new FileIODriver.Builder().setFileName("crashhardwaremsg.ini").build();
        //把崩溃中与硬件相关的信息获取出来
        FileIOUtils fileIOUtils = FileIOUtils.getInstance();
        String hardwareJson = fileIOUtils.read(context,fileIODriver);
        final CrashMsgBean crashMsgBean = JsonUtils.fromJson(hardwareJson, CrashMsgBean.class);

        // Without a saved hardware record there is no report: the method returns and maptosign is
        // left unchanged.
        if (crashMsgBean == null)
        {
            return;
        }

        try {
            Map<String, String> map = TombstoneParser.parse(logPath, null);
            JSONObject json = new JSONObject(map);

            String threads = json.optString("backtrace");
            String stack = json.optString("stack");
            String exceptionname = json.optString("Abort message");
            // Without a backtrace the tombstone is not reported and the map is not rebuilt.
            if (!TextUtils.isEmpty(threads)){
                // The stack is capped at 2000 characters, followed by four line breaks and then
                // the backtrace. A 3500-character stack keeps its first 2000 characters, then a
                // newline and six dots.
                String errorMessage = (stack.length() > 2000 ? stack.substring(0, 2000) + "\n......" : stack) + "\n\n\n\n" + threads;
                errorMessage = URLEncoder.encode(errorMessage, "utf-8");

                String errorMessageInfo = URLEncoder.encode(exceptionname, "utf-8");
                maptosign = generateSignMap(context, crashMsgBean);
                // The sign covers only what generateSignMap put in; every field added below,
                // including the crash content, lies outside it.
                String sign = getSign(maptosign);
                maptosign.put("sign",sign);
                maptosign.put("exceptionname",errorMessageInfo);
                maptosign.put("explain",errorMessageInfo);
                maptosign.put("stack",crashMsgBean.getStack());
                maptosign.put("content",errorMessage);
                maptosign.put("thread",crashMsgBean.getThreadName());
                maptosign.put("platform_id", "" + ZDCrash.getInstance().getPlatform());
                maptosign.put("memoryavailable",crashMsgBean.getMemoryAvailable());
                maptosign.put("storageavailable",crashMsgBean.getStorageAvailable());
                maptosign.put("sdavailable",crashMsgBean.getSdAvailable());
                Log.d(Logger.TAG, maptosign.toString());
            }
        } catch (Exception e) {
            // Parse and encoding failures are only printed. They do not reach the callback, so no
            // retry starts from here.
            e.printStackTrace();
        }

    }
    /**
     * Created with the task and passed to every doNet call, so retries reuse this same callback.
     */
    ReportTask.IReportCallback reportCallback = new ReportTask.IReportCallback() {
        @Override
        public void onError(int repeatTime) {
            // This only lowers the callback's own copy of the count. Each retry rebuilds the report
            // and sends it again with the smaller value, and retries stop when it reaches zero.
            repeatTime -= 1;
            if(repeatTime!=0) {
                reportCrash(ZDCrash.getInstance().getContext(),repeatTime,reportCallback);
                if (maptosign != null) doNet(maptosign, context, repeatTime, reportCallback);
            }

        }

        @Override
        public void onSuccess() {
            // Removes the tombstone once a send reports success.
            TombstoneManager.deleteTombstone(logPath);
        }
    };
}
