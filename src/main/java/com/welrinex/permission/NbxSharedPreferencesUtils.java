/*
 * Provides typed get and set wrappers over a named SharedPreferences file in private mode.
 * getParam and setParam pick the accessor from the simple class name of the default or the value.
 * Each typed getter passes a default of false, 0.0f, 0, 0L or "", which comes back when the key is
 * missing.
 */
package com.welrinex.permission;

import android.content.Context;
import android.content.SharedPreferences;

public class NbxSharedPreferencesUtils {
    public static void clear(Context context, String name) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // commit writes synchronously and returns only after the write.
        sp.edit().clear().commit();
    }

    public static Boolean getBool(Context context, String name, String key) {
        // The default is a Boolean, so the result is never null and callers can negate it
        // directly.
        return (Boolean)getParam(context, name, key, false);
    }

    public static Float getFloat(Context context, String name, String key) {
        return (Float)getParam(context, name, key, 0.0f);
    }

    public static Integer getInt(Context context, String name, String key) {
        return (Integer)getParam(context, name, key, 0);
    }

    public static Long getLong(Context context, String name, String key) {
        return (Long)getParam(context, name, key, 0L);
    }

    /**
     * The default's class selects the accessor. A type other than the five handled returns null,
     * and a null default throws on getClass. A key stored with a different type makes
     * SharedPreferences throw ClassCastException.
     */
    public static Object getParam(Context context, String name, String key, Object param) {
        String type = param.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if ("String".equals(type)){
            return sp.getString(key, (String) param);
        } else if ("Integer".equals(type)){

            return sp.getInt(key, (Integer) param);
        } else if ("Boolean".equals(type)){

            return sp.getBoolean(key, (Boolean) param);
        } else if ("Float".equals(type)){

            return sp.getFloat(key, (Float) param);
        } else if ("Long".equals(type)){

            return sp.getLong(key, (Long) param);
        }
        return null;
    }

    public static String getString(Context context, String name, String key) {
        return (String)getParam(context, name, key, "");
    }

    public static void setParam(Context context, String name, String key, Object param) {
        // A value of any other type puts nothing, but the empty edit is still committed.
        String type = param.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if ("String".equals(type)){
            editor.putString(key, (String) param);
        } else if ("Integer".equals(type)){
            editor.putInt(key, (Integer) param);
        } else if ("Boolean".equals(type)){
            editor.putBoolean(key, (Boolean) param);
        } else if ("Float".equals(type)){
            editor.putFloat(key, (Float) param);
        } else if ("Long".equals(type)){
            editor.putLong(key, (Long) param);
        }
        editor.commit();
    }
}
