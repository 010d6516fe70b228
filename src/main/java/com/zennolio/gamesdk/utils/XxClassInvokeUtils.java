package com.zennolio.gamesdk.utils;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Calls into optional parts that a game package may or may not hold, by reflection: the safety
 * check library and the engines' resume hooks. When a part is absent nothing happens.
 */
public class XxClassInvokeUtils {
    /** The safety check: a static init(Context, listener) whose listener gets onComplete(String). */
    private static final String SAFE_MANAGER = "com.zennolio.safe.XxSafeManager";
    private static final String SAFE_LISTENER = "com.zennolio.safe.XxSafeListener";

    /** Starts the safety check with the handler as its listener, if the library is present. */
    public static void env(Context context, InvocationHandler handler, ClassLoader loader) throws Exception {
        Class<?> manager;
        Class<?> listener;
        try {
            manager = Class.forName(SAFE_MANAGER, true, loader);
            listener = Class.forName(SAFE_LISTENER, true, loader);
        } catch (ClassNotFoundException e) {
            LogUtil.i("no safety check library");
            return;
        }
        Object proxy = Proxy.newProxyInstance(loader, new Class<?>[]{listener}, handler);
        manager.getMethod("init", Context.class, listener).invoke(null, context, proxy);
    }

    /** Resumes the activity's embedded player view (field mUnityPlayer), when it has one. */
    public static void unityResume(Activity activity) {
        invokeOnField(activity, "mUnityPlayer", "resume");
    }

    /** Resumes the cocos2dx activity's GL view (field mGLSurfaceView), when it has one. */
    public static void cocos2dxResume(Activity activity) {
        invokeOnField(activity, "mGLSurfaceView", "onResume");
    }

    private static void invokeOnField(Activity activity, String fieldName, String methodName) {
        if (activity == null) return;
        for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                Object target = field.get(activity);
                if (target != null) {
                    Method method = target.getClass().getMethod(methodName);
                    method.invoke(target);
                }
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                LogUtil.e(methodName + " failed: " + e);
                return;
            }
        }
    }
}
