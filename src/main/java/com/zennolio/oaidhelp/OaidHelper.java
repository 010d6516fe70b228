/*
 * Detects by reflection which variant of an external identifier SDK is present and routes the
 * identifier request to the matching proxy. Each probe checks for one listener interface,
 * constructs a MdidSdkHelper and reads its sdk_date field, and accepts only one exact string. init
 * runs the JLibrary InitEntry step only when the newer variant is not detected. loadOaid prefers
 * the newer variant, then the older one, and otherwise reports failure with all identifiers null.
 * Neither method caches a probe result, so each call probes again.
 */
package com.zennolio.oaidhelp;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * oaid入口类,按oaid sdk版本(1.0.13 / 1.0.23-1.0.25)选择实现
 */
public class OaidHelper extends Oaid{
    private Oaid.AppIdsUpdater _listener;
    private String iIdentifierListenerCls = "";
    static String miitInitCls = "com.bun.miitmdid.core.JLibrary";
    String[] cls = {"com.bun.miitmdid.interfaces.IIdentifierListener", "com.bun.supplier.IIdentifierListener"};
    private ClassLoader loader;

    public OaidHelper(Oaid.AppIdsUpdater listener, ClassLoader cl) {
        _listener = listener;
        loader=cl;
    }

    /**
     * Any reflective failure yields false instead of propagating, including a missing class or
     * field or a value that is not a String.
     */
    private boolean support13Api() {
        boolean res = false;
        try {
            Class.forName("com.bun.supplier.IIdentifierListener");

            Class<?> sdkDateHelperCls = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Object  mdidSdkHelper= sdkDateHelperCls.newInstance();

            Field sdkDateField = sdkDateHelperCls.getDeclaredField("sdk_date");
            sdkDateField.setAccessible(true);
            String sdkDate = (String) sdkDateField.get(mdidSdkHelper);
            // Only an exact match counts, and a null sdkDate gives false because equals is called
            // on the literal.
            res = "2020011018".equals(sdkDate);

            } catch (Exception e) {
                res = false;
            }
        return res;
    }

    private boolean support25Api() {
        boolean res = false;
        try {
            // Differs from support13Api only in which listener interface must exist and which date
            // string is expected.
            Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");

            Class<?> sdkDateHelperCls = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Object  mdidSdkHelper= sdkDateHelperCls.newInstance();

            Field sdkDateField = sdkDateHelperCls.getDeclaredField("sdk_date");
            sdkDateField.setAccessible(true);
            String sdkDate = (String) sdkDateField.get(mdidSdkHelper);
            res = "20200702".equals(sdkDate);

        } catch (Exception e) {
            res = false;
        }
        return res;
    }

    AppIdsUpdater getListener() {
        return null;
    }

    public OaidHelper init(Context context) {
        try {
            //1.0.23-1.0.25版本不再有JLibrary，无需初始化
            if(support25Api()){
                Log.i("OaidHelper", "当前版本JLibrary已经不存在");
            }else {
                Class<?> jLibraryCls = Class.forName(miitInitCls);
                Method init=jLibraryCls.getDeclaredMethod("InitEntry",Context.class);
                Object  jLibrary=jLibraryCls.getConstructor().newInstance();
                init.invoke(jLibrary,context);
            }
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            Log.e("OaidHelper", "当前版本JLibrary已经不存在");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return this;
    }

    public void loadOaid(Context context) {
        if (support25Api()) {
            // A fresh proxy is built on each call and resolves classes through the loader given to
            // this helper's constructor.
            new OaidHelperProxy1_0_23_25(_listener,loader).loadOaid(context);
            Log.d("OaidHelper", "current oaid version:1023-1025");
        } else if (support13Api()) {
            new OaidHelperProxy1_0_13(_listener,loader).loadOaid(context);
            Log.d("OaidHelper", "current oaid version:1013");
        } else {
            // Neither variant matched, so the listener is told that no identifiers are available.
            _listener.onIdsAvalid(false, null, null, null);
        }
    }


}
