/*
 * Two static helpers. One loads a properties file from the app's assets into a String map with
 * trimmed values. The other reports whether the device's active network is connected, and returns
 * false when there is no context or no connectivity service.
 */
package com.zennolio.game.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class XXSDKTools {

    /**
     * Reads a properties file from assets (UTF-8). A missing or unreadable file gives an empty map.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String assetName) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            InputStream in = context.getAssets().open(assetName);
            Properties props = new Properties();
            try {
                // Reading through a UTF-8 InputStreamReader keeps non-ASCII values intact;
                // Properties.load on a raw InputStream would decode them as ISO-8859-1.
                props.load(new InputStreamReader(in, "UTF-8"));
            } finally {
                // The finally closes the asset even when load throws; that exception still reaches
                // the outer catch.
                in.close();
            }
            for (String key : props.stringPropertyNames()) {
                // Trimming drops trailing spaces, so "key = abc  " becomes "abc".
                map.put(key, props.getProperty(key).trim());
            }
        } catch (Exception e) {
            Log.w("xinxin", "can not read asset " + assetName + ": " + e);
        }
        return map;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null NetworkInfo means no active network, and isConnected is false while a network is
        // still connecting.
        return info != null && info.isConnected();
    }
}
