package com.selrenix.zssuper.protocol.sdk;

import android.app.Application;

import com.selrenix.zssuper.protocol.utils.ZSGameManager;

/**
 * Application base that loads the ZS settings.
 */
public class ZSGameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ZSGameManager.getInstance().init(this);
    }
}
