/*
 * Sends the base "logout" call for the current account and reports the outcome to an optional
 * callback. The session in XxBaseInfo is cleared only on success, so after a failed logout the
 * session is still held locally.
 */
package com.zennolio.gamesdk.utils;

import android.app.Activity;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.callback.UnLoginServiceCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

/** Server calls of the xinxin account. */
public class ServicesUtil {

    /** Ends the session on the server; on success the SDK forgets it. */
    public static void unLogin(Activity activity, final UnLoginServiceCallback callback) {
        // The session id of the xinxin login is used when present; otherwise the token of XXSDK's
        // current user is used, if there is one.
        String session = XxBaseInfo.gSessionObj != null ? XxBaseInfo.gSessionObj.getSessionid() : null;
        if (session == null && XXSDK.getInstance().getUser() != null) {
            session = XXSDK.getInstance().getUser().getToken();
        }
        // uname has no fallback and is null whenever gSessionObj is.
        String uname = XxBaseInfo.gSessionObj != null ? XxBaseInfo.gSessionObj.getUname() : null;
        XxHttpUtils.getInstance().postBASE_URL().addDo("logout")
                .addParams("uname", uname)
                .addParams("phpsessid", session)
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        if (callback != null) callback.onError(code, msg);
                    }

                    @Override
                    protected void onNext(BaseData baseData) {
                        // The shared session is cleared before the callback runs, so the callback
                        // already sees the logged-out state.
                        XxBaseInfo.gSessionObj = null;
                        if (callback != null) callback.onNext();
                    }
                });
    }
}
