package com.zennolio.gamesdk.statistics.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.zennolio.gamesdk.utils.SPUtils;

import java.util.UUID;

public class Util {
    private static final String KEY_DEVICE_ID = "XINXIN_DEVICE_ID";

    /**
     * This device's id: ANDROID_ID, or when the system gives none a random id made once and kept.
     * "" without a context.
     */
    public static String getDeviceParams(Context context) {
        if (context == null) return "";
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (RuntimeException e) {
            // no settings provider
        }
        if (!TextUtils.isEmpty(id)) return id;
        id = (String) SPUtils.get(context, KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            SPUtils.put(context, KEY_DEVICE_ID, id);
        }
        return id;
    }
}
