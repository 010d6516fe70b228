/*
 * Fetches ad parameters for the current channel, game and site, then hands off to a subclass's
 * doADInit when a media or position id came back. Subclasses supply the platform-specific init and
 * may override load and show. load mints a per-load id and registers this advert with the
 * XXAdvertReporter singleton, which the protected on…Report helpers forward to, so reports made
 * before any load are dropped. The callback given to show is kept in xxAdvertCallback until
 * destroy clears it.
 */
package com.zennolio.advert;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;

public abstract class XXAbstractAdvert {
    private static final String TAG = "xinxinAdv";
    protected IXXAdvertCallback xxAdvertCallback;
    protected String mediaId;
    protected String posId;
    /**
     * Per-load id sent as ad_life_id in every report; it stays null until load runs.
     */
    private String advertId;

    /**
     * Only set through setInitSuccess; XXAdvertManager reads it to skip init and go straight to a
     * load.
     */
    private boolean initSuccess;
    protected boolean isReady;

    protected XXAdvertParam xxAdvertParam;

    private void generateAdvertId() {
        // Seconds, not milliseconds, feed the hash, so two loads within the same second get the
        // same id.
        advertId = MD5.getMD5String(XxBaseInfo.gAppKey + System.currentTimeMillis() / 1000);
    }

    protected void cancelLoadingDialog(Activity mContext) {
    }

    public void destroy() {
        this.xxAdvertCallback = null;
    }

    /**
     * 初始化广告 必须实现
     * 错误码：-10、init  -20、load
     */
    protected abstract void doADInit(Activity mContext, IXXAdvertCallback onInitCallback);


    public String getAdvertId() {
        return advertId;
    }


    public String getMediaId() {
        return mediaId;
    }

    public String getPosId() {
        return posId;
    }

    /**
     * 初始化广告
     */
    protected void init(final Activity mContext, final IXXAdvertCallback initCallback) {
        // The query values come from the manifest meta-data channel and game ids plus the site id;
        // every error from this step uses code -10.
        String url = "https://face." + BaseService.getInstance().DOMAIN + "/api/index.php?c=AdReport&a=getAdParams&mtype="
                + XXHttpUtils.getIntFromMateData(mContext, "XINXIN_CHANNELID") + "&appid="
                + XXHttpUtils.getIntFromMateData(mContext, "XINXIN_GAME_ID") + "&placeid="
                + CommonFunctionUtils.getSiteId(mContext);

        XxHttpUtils.getInstance().get().url(url).build().execute(new CallBackAdapter<XXAdvertParam>(XXAdvertParam.class) {
            @Override
            protected void onError(int situation, String msg) {
                super.onError(situation, msg);
                initCallback.onError(-10, "获取广告参数失败!");
            }

            @Override
            protected void onNext(XXAdvertParam response) {
                xxAdvertParam = response;
                // A parsed response with no data block is treated as a failed fetch rather than
                // passed on to doADInit.
                if (xxAdvertParam == null || xxAdvertParam.getData() == null) {
                    initCallback.onError(-10, "获取广告参数异常!");
                    return;
                }
                mediaId = xxAdvertParam.getData().getChannel_mediaid();
                posId = xxAdvertParam.getData().getChannel_siteid();
                Log.i(TAG, "mediaId:" + mediaId + ", posId:" + posId);

                // Init goes ahead when either id is non-empty, so a position id alone is enough;
                // the error is reported only when both are null or empty.
                if (!TextUtils.isEmpty(mediaId) || !TextUtils.isEmpty(posId)) {
                    doADInit(mContext, initCallback);
                } else {
                    initCallback.onError(-10, "广告参数未配置!");
                }
            }
        });
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    /**
     * 加载广告
     */
    public void load(Activity mContext, IXXAdvertCallback loadCallback) {
        // Registering replaces any advert the reporter held before, so reports from here until the
        // next load describe this load.
        generateAdvertId();
        XXAdvertReporter.getInstance().setReportAdvert(this);
    }

    protected void onClickReport() {
        XXAdvertReporter.getInstance().onClickReport();
    }

    protected void onCloseReport() {
        XXAdvertReporter.getInstance().onCloseReport();
    }

    protected void onLoadErrorReport(String extInfo) {
        XXAdvertReporter.getInstance().onLoadErrorReport(extInfo);
    }

    protected void onLoadReport() {
        XXAdvertReporter.getInstance().onLoadReport();
    }

    protected void onPlayCompleteReport() {
        XXAdvertReporter.getInstance().onPlayCompleteReport();
    }

    protected void onPlayErrorReport(String extInfo) {
        XXAdvertReporter.getInstance().onPlayErrorReport(extInfo);
    }

    protected void onPlayStartReport() {
        XXAdvertReporter.getInstance().onPlayStartReport();
    }

    protected void onRewardReport() {
        XXAdvertReporter.getInstance().onRewardReport();
    }

    protected void onSkipReport() {
        XXAdvertReporter.getInstance().onSkipReport();
    }


    public void setInitSuccess(boolean initSuccess) {
        this.initSuccess = initSuccess;
    }

    protected void showLoadingDialog(Activity mContext) {
    }

    /**
     * 显示广告
     */
    public void show(Activity mContext, IXXAdvertCallback showCallback) {
        // Only records the callback for later playback events; destroy releases it.
        this.xxAdvertCallback = showCallback;
    }

}
