/*
 * Stand-in for the easyndk bridge between Java and the native (C++/Lua) game, which can't be had here.
 * The game side is whoever plays it (a test or the start runner): it calls the receiver's public
 * (JSONObject) methods through RecieveCppMessage and reads what the app sends it from SENT.
 */
package com.easyndk.classes;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AndroidNDKHelper {
    private static final String TAG = "AndroidNDKHelper";

    /** Every message sent to the game, in order: {"calling_method_name":..., "calling_method_params":{...}}. */
    public static final List<JSONObject> SENT = Collections.synchronizedList(new ArrayList<JSONObject>());

    private static Object receiver;
    private static volatile String userData;

    /** The object whose methods the game calls. */
    public static void SetNDKReceiver(Object target) {
        receiver = target;
    }

    /** What the game side left for crash reports (its script trace); null when it left nothing. */
    public static String GetUserData() {
        return userData;
    }

    /** The game side leaves its data for crash reports. */
    public static void SetUserData(String data) {
        userData = data;
    }

    /** A message from Java to the game. */
    public static void SendMessageWithParameters(String methodName, JSONObject params) {
        JSONObject message = new JSONObject();
        try {
            message.put("calling_method_name", methodName);
            message.put("calling_method_params", params);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Log.d(TAG, "to game: " + message);
        SENT.add(message);
    }

    /**
     * A call from the game: runs the receiver's public method named calling_method_name with
     * calling_method_params, on the main thread (now when called there, else posted to it).
     */
    public static void RecieveCppMessage(JSONObject message) {
        final String name = message.optString("calling_method_name");
        final JSONObject params = message.optJSONObject("calling_method_params");
        final Object target = receiver;
        if (target == null) {
            Log.w(TAG, "no receiver for " + name);
            return;
        }
        final Method method;
        try {
            method = target.getClass().getMethod(name, JSONObject.class);
        } catch (NoSuchMethodException e) {
            Log.w(TAG, "receiver has no method " + name + "(JSONObject)");
            return;
        }
        Runnable call = new Runnable() {
            @Override
            public void run() {
                try {
                    method.invoke(target, params);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                    if (cause instanceof Error) throw (Error) cause;
                    throw new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            new Handler(Looper.getMainLooper()).post(call);
        }
    }
}
