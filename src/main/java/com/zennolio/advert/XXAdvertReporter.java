/*
 * Posts ad lifecycle events for the advert last passed to setReportAdvert, which
 * XXAbstractAdvert.load does on each load. Each on…Report method maps one event to its step code
 * from 1 to 9 and calls report. report sends the advert's media id, position id and per-load id,
 * the step and the device IP to the AdReport adLog endpoint.
 */
package com.zennolio.advert;

import android.util.Log;

import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.service.BaseService;

public class XXAdvertReporter {
    private static final String TAG = "xinxinAdv";
    private static XXAdvertReporter instance;
    /**
     * Only set by setReportAdvert; reports go to whichever advert was registered last.
     */
    private XXAbstractAdvert xxAdvert;

    /**
     * Step codes sent as the step parameter; for example, a click posts step=6.
     */
    public static final int EVENT_ONLOAD = 1;         // 广告请求
    public static final int EVENT_ONLOADERROR = 2;    //广告请求失败
    public static final int EVENT_ONPLAYSTART = 3;    //广告开始播放
    public static final int EVENT_ONPLAYCOMPLETE = 4; //播放完成
    public static final int EVENT_ONPLAYERROR = 5;     //广告播放失败
    public static final int EVENT_ONCLICK = 6;         //广告点击
    public static final int EVENT_ONSKIP = 7;       //广告被跳过
    public static final int EVENT_ONCLOSE = 8;      //广告被关闭
    public static final int EVENT_OONREWARD = 9;   //广告播放结束奖励

    private XXAdvertReporter() {
    }

    /**
     * Lazily creates the shared reporter used by every XXAbstractAdvert report helper.
     */
    public static XXAdvertReporter getInstance() {
        if (instance == null) {
            synchronized (XXAdvertReporter.class) {
                if (instance == null) {
                    instance = new XXAdvertReporter();
                }
            }
        }
        return instance;
    }

    private void report(int step, String extInfo) {
        // Until an advert has been registered, events are logged and dropped instead of posted.
        if (xxAdvert == null) {
            Log.e(TAG, "reportAdvertInfo == null");
            return;
        }
        // Same host as the parameter fetch in XXAbstractAdvert.init, but with the adLog action.
        String url = "https://face." + BaseService.getInstance().DOMAIN + "/api/index.php?c=AdReport&a=adLog";
        // ad_type is always "1", and extInfo is null except for load and play errors. No
        // callback is passed, so a failed report is not seen here.
        XxHttpUtils.getInstance().post().url(url)
                .addParams("channel_mediaid", xxAdvert.getMediaId())
                .addParams("channel_siteid", xxAdvert.getPosId())
                .addParams("ad_type", "1")
                .addParams("ad_life_id", xxAdvert.getAdvertId())
                .addParams("ad_ext_info", extInfo)
                .addParams("step", step + "")
                .addParams("ip", CommonFunctionUtils.getStringIPAdress(XXSDKContext.getContext()))
                .build().execute();
    }

    public void onClickReport() {
        report(EVENT_ONCLICK, null);
    }

    public void onCloseReport() {
        report(EVENT_ONCLOSE, null);
    }

    public void onLoadErrorReport(String error) {
        report(EVENT_ONLOADERROR, error);
    }

    public void onLoadReport() {
        report(EVENT_ONLOAD, null);
    }

    public void onPlayCompleteReport() {
        report(EVENT_ONPLAYCOMPLETE, null);
    }

    public void onPlayErrorReport(String ext) {
        report(EVENT_ONPLAYERROR, ext);
    }

    public void onPlayStartReport() {
        report(EVENT_ONPLAYSTART, null);
    }

    public void onRewardReport() {
        report(EVENT_OONREWARD, null);
    }

    public void onSkipReport() {
        report(EVENT_ONSKIP, null);
    }

    /**
     * Called from XXAbstractAdvert.load; passing null makes later reports be dropped.
     */
    public void setReportAdvert(XXAbstractAdvert advert) {
        xxAdvert = advert;
    }
}
