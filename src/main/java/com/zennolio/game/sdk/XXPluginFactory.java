/*
 * Singleton helper that reads app configuration and builds channel plugins by reflection.
 * getMetaData returns the manifest meta-data bundle, and getSDKParams wraps an assets properties
 * file in an XXSDKParams. initPlugin loads a pay or user adapter class and builds it with the
 * activity that XXSDK holds. Lookup failures in initPlugin leave its result null instead of
 * throwing.
 */
package com.zennolio.game.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zennolio.gamesdk.net.service.SystemService;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class XXPluginFactory {

    private static XXPluginFactory instance;

    /**
     * Holds the text of getClass().toString(), such as "class
     * com.zennolio.game.sdk.XXPluginFactory", which is used as the tag when a lookup error is sent
     * to the server.
     */
    private final String TAG = getClass().toString();

    private Map<Integer, String> supportedPlugins;

    private XXPluginFactory() {
        supportedPlugins = new HashMap<Integer, String>();
    }

    /**
     * Creation is synchronized and lazy, so concurrent first calls share one instance.
     */
    public synchronized static XXPluginFactory getInstance() {
        if (instance == null) {
            instance = new XXPluginFactory();
        }
        return instance;
    }

    /**
     * 获取application配置信息
     */
    public Bundle getMetaData(Context context) {
        // Returns the manifest meta-data bundle. An unknown package or absent meta-data gives a
        // new empty Bundle, so callers never receive null.
        try {
            ApplicationInfo appInfo = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null)
                return appInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return new Bundle();
    }

    /**
     * 取得开发商配置对象
     */
    public XXSDKParams getSDKParams(Context context) {
        // Each call copies the keys and values of this assets properties file into a fresh
        // XXSDKParams, which also accepts a null map.
        Map<String, String> map = XXSDKTools.getAssetPropConfig(context, "xinxin_developer_config.properties");
        return new XXSDKParams(map);
    }

    /**
     * 初始化插件
     */
    public Object initPlugin(int type) {
        // Type 1 builds the pay adapter and type 2 the user adapter. Any other type, a missing
        // class or a failing constructor returns null.
        Object plugin = null;
        Class clazz = null;
        switch (type) {
            case 1:
                try {
                    clazz = Class.forName("com.game.channel.sdk.GamePayAdapter");
                } catch (ClassNotFoundException e) {
                    // A missing class is reported to the server, and the break leaves plugin null.
                    SystemService.getInstance().upErrorToServerThread(TAG,
                            getClass() + ".initPlugin(initPPlugin(int type))" +
                                    ":" + e.getMessage().toString());
                    e.printStackTrace();
                    break;
                }

                Constructor constructor = null;
                try {
                    // The adapter must declare a constructor that takes an Activity. It receives
                    // the activity stored by XXSDK.init, so a call made before init passes null.
                    constructor = clazz.getDeclaredConstructor(Activity.class);

                    plugin = constructor.newInstance(XXSDK.getInstance().getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 2:
                try {
                    clazz = Class.forName("com.game.channel.sdk.GameUserAdapter");
                } catch (ClassNotFoundException e) {
                    SystemService.getInstance().upErrorToServerThread(TAG,
                            getClass() + ".initPlugin(initPPlugin(int type))" +
                                    ":" + e.getMessage().toString());
                    e.printStackTrace();
                    break;
                }

                try {
                    constructor = clazz.getDeclaredConstructor(Activity.class);

                    plugin = constructor.newInstance(XXSDK.getInstance().getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return plugin;
    }
}
