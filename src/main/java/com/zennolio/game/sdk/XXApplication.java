/*
 * Application subclass that calls the base class, logs, and then forwards attach,
 * configuration-change and create events to the XXSDK singleton. Attach comes first, so XXSDK
 * loads the developer config before onAppCreate sets up the context, permissions and log
 * reporting. onTerminate only logs.
 */
package com.zennolio.game.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.zennolio.gamesdk.utils.LogUtil;
import com.selrenix.zssuper.protocol.sdk.ZSGameApplication;

/**
 * Application
 */
public class XXApplication extends ZSGameApplication {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.i("xinxin", "application attachBaseContext");
        XXSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("xinxin", "application onConfigurationChanged");
        XXSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("xinxin", "application onAppCreate");
        XXSDK.getInstance().onAppCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LogUtil.i("application onTerminate");
    }
}
