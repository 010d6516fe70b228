/*
 * Starts the channel SDK for the game and passes its results on to ZSGameSDK. onInit reads the
 * game id, game key and pay key from activity metadata and hands them to SDKAPI.init with two
 * listeners. Account events become login or logout states, and the init outcome becomes the init
 * state along with any failure message. The activity given to the constructor is used both for the
 * metadata and for the SDK calls.
 */
package com.selrenix.channel;

import android.app.Activity;

import com.tellerel.gamesdk.GameInfoSetting;
import com.tellerel.gamesdk.api.SDKAPI;
import com.tellerel.gamesdk.bean.info.AccountEventResultInfo;
import com.tellerel.gamesdk.listener.AccountCallBackLister;
import com.tellerel.gamesdk.listener.InitCallBackLister;
import com.selrenix.zssuper.protocol.model.icallback.IZSInit;
import com.selrenix.zssuper.protocol.request.ZSLoginInfo;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;
import com.selrenix.zssuper.protocol.utils.MateValueUtils;
import com.selrenix.zssuper.protocol.utils.ZSLog;

public class ZSInit implements IZSInit {

    private Activity mActivity;

    public ZSInit(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onInit() {
        String gameId = MateValueUtils.getMetaValue(mActivity, "LF_GAME_ID");
        String gameKey = MateValueUtils.getMetaValue(mActivity, "LF_GAME_KEY");
        String payKey = MateValueUtils.getMetaValue(mActivity, "LF_PAY_KEY");
        GameInfoSetting gameInfoSetting = new GameInfoSetting(gameId, gameKey, payKey);//sdk参数

        SDKAPI.getInstance().init(mActivity, gameInfoSetting, new AccountCallBackLister() {
            @Override
            public void onAccountEventCallBack(AccountEventResultInfo accountEventResultInfo) {
                // Event codes not listed, such as 1004 and 1005, fall to default and change no
                // state.
                ZSLoginInfo info;
                switch (accountEventResultInfo.getEventType()) {
                    case 1000://登录成功
                        info = new ZSLoginInfo();
                        // On login success, the channel token and player id become the access
                        // token and the channel user id.
                        info.setAccess_token(accountEventResultInfo.getPlayerInfo().getToken());
                        info.setChannel_user_id(accountEventResultInfo.getPlayerInfo().getPlayerId());
                        ZSGameSDK.getInstance().setLoginState(mActivity, true, info);
                        break;
                    case 1001://取消登录
                    case 1002://登录失败
                        // Cancel and failure both report a failed login with an empty info object,
                        // not null.
                        info = new ZSLoginInfo();
                        ZSGameSDK.getInstance().setLoginState(mActivity, false, info);
                        break;
                    case 1003://切换账号成功
                    case 1006://退出成功
                        // A successful account switch is reported exactly like a completed logout.
                        ZSGameSDK.getInstance().setLogoutState(true);
                        break;
                    case 1007://取消退出
                    case 1008://渠道不需要退出账号
                        ZSGameSDK.getInstance().setLogoutState(false);
                        break;
                    default:
                        break;
                }
            }
        }, new InitCallBackLister() {
            @Override
            public void onFailure(int code, String msg) {
                ZSLog.d("zsgame","初始化失败");
                // The failure code is dropped; only the message is passed on.
                ZSGameSDK.getInstance().setInitState(false, msg);
            }

            @Override
            public void onSuccess() {
                ZSLog.d("zsgame","初始化成功");
                ZSGameSDK.getInstance().setInitState(true, "");
            }
        });

        ZSLog.w("zsgame", "onInit() : " + mActivity);
    }
}
