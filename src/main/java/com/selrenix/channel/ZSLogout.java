package com.selrenix.channel;

import android.app.Activity;

import com.tellerel.gamesdk.api.SDKAPI;
import com.selrenix.zssuper.protocol.model.icallback.IZSLogout;

/**
 * Asks the channel SDK to log out; the result comes back as an account event to ZSInit's listener.
 */
public class ZSLogout implements IZSLogout {

    private Activity mActivity;

    public ZSLogout(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onLogout() {
        SDKAPI.getInstance().logout(mActivity);
    }
}
