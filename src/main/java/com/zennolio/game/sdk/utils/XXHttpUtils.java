package com.zennolio.game.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the application's manifest meta-data.
 */
public class XXHttpUtils {

    /**
     * The raw meta-data value, or null when it is absent or can't be read.
     */
    public static Object getObjectFromMateData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.get(name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * true for a boolean true or the text "true"; false otherwise.
     */
    public static boolean getBooleanFromMateData(Context context, String name) {
        Object value = getObjectFromMateData(context, name);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && Boolean.parseBoolean(value.toString().trim());
    }

    /**
     * The number, also when given as text; 0 when absent or not a number.
     */
    public static int getIntFromMateData(Context context, String name) {
        Object value = getObjectFromMateData(context, name);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The value as text; "" when absent.
     */
    public static String getStringFromMateData(Context context, String name) {
        Object value = getObjectFromMateData(context, name);
        return value == null ? "" : value.toString();
    }
}
