package com.game.channel.sdk;

import android.app.Activity;
import android.util.Log;

import com.zennolio.game.sdk.XXPayAdapter;
import com.zennolio.game.sdk.XXPayParams;

/**
 * The channel's pay plugin (XXPluginFactory.initPlugin(1)): a payment goes to Tsdk.
 */
public class GamePayAdapter extends XXPayAdapter {

    public GamePayAdapter(Activity activity) {
        Log.d("xinxin", "reflect a constructor p");
    }

    @Override
    public void pay(XXPayParams params) {
        Tsdk.getInstance().paySDK(params);
    }
}
