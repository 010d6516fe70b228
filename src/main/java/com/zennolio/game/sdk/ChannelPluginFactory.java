/*
 * Loads an optional channel reporting implementation by reflection and forwards launcher create
 * and new-intent events to it. The constructor instantiates the named class and casts it to
 * ChannelPluginAdapter. When the class is missing, or instantiation throws one of the caught
 * exceptions, reportSDK stays null and both forwarding methods do nothing.
 */
package com.zennolio.game.sdk;

import android.app.Activity;
import android.content.Intent;

public class ChannelPluginFactory {

    private static ChannelPluginFactory defaultInstance;

//  驱动游戏后台监测SDK工厂
    private ChannelPluginAdapter reportSDK;

    public ChannelPluginFactory() {
        try {
            Class clazz = Class.forName("com.game.channel.sdk.ChannelPluginFactory");
            reportSDK = (ChannelPluginAdapter)clazz.newInstance();
        } catch (ClassNotFoundException e) {
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }
    }

    public static ChannelPluginFactory getDefault() {
        if (defaultInstance == null)
            synchronized (ChannelPluginFactory.class) {
                // The second null check inside the lock keeps two threads that both saw null from
                // building two instances.
                if (defaultInstance == null)
                    defaultInstance = new ChannelPluginFactory();
            }
        return defaultInstance;
    }


    public void onLauncherCreate(Activity activity) {
        if (reportSDK != null)  reportSDK.onLauncherCreate(activity);
    }

    public void onLauncherNewIntent(Intent intent) {
        if (reportSDK != null)  reportSDK.onLauncherNewIntent(intent);
    }
}
