/*
 * Stores and reads values in one private SharedPreferences file, choosing the typed setter or
 * getter from the runtime class of the value or default. Lists are stored as Gson JSON strings in
 * the same file, and getList returns an empty list rather than null or an exception.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/** The SDK's stored values (one SharedPreferences file); the default's type picks the getter. */
public class SPUtils {
    /**
     * Package-private so LogUtil can write into the same file.
     */
    static final String FILE_NAME = "xinxin_share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other types, such as Double, are stored as their toString text. A null value stores
            // a null string, which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        // A String or any other default reads a string, so a Double stored as text comes back as
        // text. The stored type must match the default's type, or SharedPreferences throws
        // ClassCastException.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    /** Stores the list as JSON text. */
    public static void putList(Context context, String key, List<String> list) {
        // A null list becomes the JSON text "null", which getList turns back into an empty list.
        put(context, key, new Gson().toJson(list));
    }

    /** The stored list; empty when none is stored. */
    public static List<String> getList(Context context, String key) {
        String json = sp(context).getString(key, null);
        if (TextUtils.isEmpty(json)) return new ArrayList<String>();
        try {
            // Malformed JSON makes Gson throw a RuntimeException, which is caught below.
            List<String> list = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
            return list == null ? new ArrayList<String>() : list;
        } catch (RuntimeException e) {
            return new ArrayList<String>();
        }
    }
}
