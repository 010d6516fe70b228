package com.selrenix.channel;

import android.app.Activity;

import com.tellerel.gamesdk.api.SDKAPI;
import com.selrenix.zssuper.protocol.model.icallback.IZSLogin;

/**
 * Asks the channel SDK to log in; the result comes back as an account event to ZSInit's listener.
 */
public class ZSLogin implements IZSLogin {

    private Activity mActivity;

    public ZSLogin(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onLogin() {
        SDKAPI.getInstance().login(mActivity);
    }
}
